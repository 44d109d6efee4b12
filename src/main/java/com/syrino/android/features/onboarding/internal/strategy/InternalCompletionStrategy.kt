package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import timber.log.Timber

/**
 * The run is over: the caller is told how it ended (completed, or the plan bought) and the
 * container closes. The callback is taken first, so closing the container does not report a
 * dismissal as well.
 */
class InternalCompletionStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        Timber.d("Internal onboarding complete: %s", InternalOnboarding.resultStatus)
        val onResult = InternalOnboarding.onInternalOnboardingExitResults
        InternalOnboarding.onInternalOnboardingExitResults = null
        onResult?.accept(InternalOnboarding.resultStatus, CommandError.NONE)
        InternalOnboarding.navigator.closeContainer()
    }

    override fun canGoBack(): Boolean = false
}
