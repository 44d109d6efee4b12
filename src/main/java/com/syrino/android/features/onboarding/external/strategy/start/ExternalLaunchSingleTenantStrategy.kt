/*
 * Drives the single-tenant launch flow, a single splash screen followed directly by the
 * NETWORK_SIGN_UP strategy. Back is always blocked, every deep link is deferred, and each resume
 * empties the shared ExternalOnboarding.userCredentials after the base resume has run.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchSingleTenantStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        // The entry screen is ignored, so every start shows the splash.
        navigateForwardTo(ExternalOnboardingScreen.SPLASH)
    }

    //region Navigation

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun canGoBack(): Boolean = false

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.SPLASH ->
            {
                // The splash entry is popped from screenStack before the next strategy starts; the
                // start goes through ExternalOnboarding.navigator rather than this strategy's own
                // beginStrategy.
                screenStack.removeLastOrNull()
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun resume()
    {
        super.resume()
        ExternalOnboarding.userCredentials.clear()
    }

    /**
     * Returning true defers every deep link while this flow is active, which is the opposite of
     * the multi-tenant launch.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = true

    //endregion
}
