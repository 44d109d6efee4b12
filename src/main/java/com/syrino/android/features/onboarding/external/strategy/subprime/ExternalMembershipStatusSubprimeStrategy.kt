/*
 * Shows the membership status screen as a dead end: begin pushes it and then clears navigation
 * history. Forward is disabled because canGoForward returns false and goForward does nothing. Deep
 * links are deferred only when they target the current network.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalMembershipStatusSubprimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.MEMBERSHIP_STATUS)
        // This runs after the screen has been pushed, so the clear happens with membership status
        // already current.
        clearNavigationHistory()
    }

    //region Navigation

    override fun canGoForward(): Boolean
    {
        return false
    }

    override fun goForward()
    {
        // no-op
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean
    {
        // A link for another network returns false and is not deferred.
        return deepLinkContext.isForCurrentNetwork()
    }

    //endregion

}
