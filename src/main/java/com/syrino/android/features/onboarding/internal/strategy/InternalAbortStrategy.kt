package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding

/** Leaves internal onboarding: the container closes, which reports the run as dismissed. */
class InternalAbortStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        InternalOnboarding.navigator.closeContainer()
    }

    override fun canGoBack(): Boolean = false

    override fun resume() = Unit

    override fun goBack() = Unit

    override fun goForward() = Unit
}
