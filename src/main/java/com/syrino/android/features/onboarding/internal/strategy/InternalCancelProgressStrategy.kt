package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/** Offers to drop the progress of an earlier, unfinished join; once dropped, onboarding ends. */
class InternalCancelProgressStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        navigateForwardTo(InternalOnboardingScreen.CANCEL_PROGRESS)
    }

    override fun goForward()
    {
        beginStrategy(InternalOnboardingStrategy.ABORT)
    }
}
