/*
 * Shows one screen for a user already signed in through single sign-on, then starts the completion
 * strategy. Back is refused on every screen, and the history is cleared right after the push.
 * Because of this, neither the base back rule nor earlier screens can return the user into the
 * authorization.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * An account made through single sign-on is finished by the user (the details the identity
 * provider did not hand over), then the user enters the network.
 */
class ExternalSSOFinishAccountCreationSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        // Pushed before clearNavigationHistory, so this screen is in place before the earlier ones
        // are dropped.
        navigateForwardTo(ExternalOnboardingScreen.SSO_FINISH_ACCOUNT_CREATION)
        // Signed in already: back can't return into the authorization.
        clearNavigationHistory()
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            // Completion clears the history again and goes on to location sharing or the raised
            // curtain.
            ExternalOnboardingScreen.SSO_FINISH_ACCOUNT_CREATION -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }

    /**
     * Links for the current network are held while this step is current; links for other networks
     * are not.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.SSO_FINISH_ACCOUNT_CREATION -> ExternalSSOFinishAccountCreationFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
