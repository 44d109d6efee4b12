package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Account management from inside onboarding (the signed-in user's account and photo). Circular:
 * when it is done, onboarding returns to the strategy and screen it was opened from.
 */
class ExternalAccountManagementSubPrimeCircularStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT)
    }

    override fun canGoBack(): Boolean = true

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalOnboarding.navigator.popCurrentStrategy()
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()
}
