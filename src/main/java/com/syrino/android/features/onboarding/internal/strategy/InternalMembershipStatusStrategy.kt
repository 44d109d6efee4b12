package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/** Where the user's membership of the bundle stands; nothing follows it. */
class InternalMembershipStatusStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        navigateForwardTo(InternalOnboardingScreen.MEMBERSHIP_STATUS)
        clearNavigationHistory()
    }

    override fun canGoBack(): Boolean = false

    override fun goForward() = Unit
}
