package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Launch again in the multi-tenant case (after signing out or leaving a network): the splash was
 * seen already, so this starts at the network chooser and hands off to network sign-up once a
 * network is searched for.
 */
class ExternalReLaunchMultiTenantStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        when (from)
        {
            ExternalOnboardingScreen.NETWORK_SEARCH -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            else -> navigateForwardTo(ExternalOnboardingScreen.CHOOSER)
        }
    }

    override fun canGoForward(): Boolean = true

    /** The chooser is this flow's root. */
    override fun canGoBack(): Boolean =
        currentScreenType != ExternalOnboardingScreen.CHOOSER && super.canGoBack()

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.CHOOSER,
            ExternalOnboardingScreen.NETWORK_DISCOVERY -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            ExternalOnboardingScreen.NETWORK_SEARCH -> beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            else -> super.goForward()
        }
    }

    /** Returning here drops the credentials entered in a later flow. */
    override fun resume()
    {
        super.resume()
        ExternalOnboarding.userCredentials.clear()
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false
}
