/*
 * Shows the membership-status screen as the last step of a run and builds its model. begin moves
 * forward to the status screen and clears navigation history. Back and forward are both inert
 * here.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Where the user's membership of the bundle stands; nothing follows it. */
class InternalMembershipStatusStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        // The status screen is pushed before the history is cleared, so the clear follows the
        // navigation.
        navigateForwardTo(InternalOnboardingScreen.MEMBERSHIP_STATUS)
        clearNavigationHistory()
    }

    override fun canGoBack(): Boolean = false

    override fun goForward() = Unit

    /**
     * currentScreenType wins, and fallbackScreen is used only when it is null. Screens other than
     * the status screen go to the base class.
     */
    override fun createViewModel(subscriptionHandler: SubscriptionHandler, fallbackScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel =
        when (currentScreenType ?: fallbackScreen)
        {
            InternalOnboardingScreen.MEMBERSHIP_STATUS -> InternalMembershipStatusFragmentModel(subscriptionHandler)
            else -> super.createViewModel(subscriptionHandler, fallbackScreen)
        }
}
