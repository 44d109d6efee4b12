/*
 * Drives the multi-tenant launch flow of external onboarding by picking the first screen, choosing
 * the next screen on each forward step and supplying a fragment model for each screen it owns. The
 * forward path runs from the multi-tenant splash through a transition screen to the chooser, then
 * to network search, which hands control to the NETWORK_SIGN_UP strategy; network discovery also
 * leads to network search. Position comes from currentScreenType and screenStack, which the base
 * strategy holds. On resume it empties the shared ExternalOnboarding.userCredentials, and it never
 * defers deep links.
 */
package com.syrino.android.features.onboarding.external.strategy.start

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragmentModel
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalLaunchMultiTenantStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        // NONE and SPLASH both start at the multi-tenant splash, while NETWORK_SEARCH and CHOOSER
        // start the flow at that same screen; any other entry screen throws
        // ExternalOnboardingNavigationException with the current strategy type and that screen.
        when (from)
        {
           ExternalOnboardingScreen.NONE,
           ExternalOnboardingScreen.SPLASH -> navigateForwardTo(ExternalOnboardingScreen.MULTI_TENANT_SPLASH)
           ExternalOnboardingScreen.NETWORK_SEARCH -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
           ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.CHOOSER)
           else -> throw ExternalOnboardingNavigationException(currentStrategyType, from, "Unable to begin MT Launch from the specified screen.")
        }
    }

    //region Navigation

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun canGoBack(): Boolean
    {
        // Back is blocked on the chooser and on the transition screen that leads to it; every
        // other screen uses the base rule.
        return when (currentScreenType)
        {
            ExternalOnboardingScreen.CHOOSER -> false
            ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> false
            else -> super.canGoBack()
        }
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            // Network search is the last screen here, so going forward leaves this strategy for
            // network sign-up instead of pushing a screen.
            ExternalOnboardingScreen.NETWORK_SEARCH -> beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            ExternalOnboardingScreen.NETWORK_DISCOVERY -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            ExternalOnboardingScreen.CHOOSER -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_SEARCH)
            ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> navigateReplaceTo(ExternalOnboardingScreen.CHOOSER, animate = true)
            ExternalOnboardingScreen.MULTI_TENANT_SPLASH ->
            {
                // The top entry is popped from screenStack before the transition replaces the
                // splash, so the pop and the replace together change the history by more than one
                // plain replace.
                screenStack.removeLastOrNull()
                navigateReplaceTo(ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION)
            }
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        // SPLASH and MULTI_TENANT_SPLASH get different models, the first the plain splash model
        // and the second the compose splash model; screens not listed here fall back to the base
        // strategy.
        return when (targetScreen)
        {
            ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
            ExternalOnboardingScreen.MULTI_TENANT_SPLASH -> ExternalSplashComposeFragmentModel(handler)
            ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> SplashChooserTransitionFragmentModel(handler)
            ExternalOnboardingScreen.CHOOSER -> ExternalChooserComposeFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_SEARCH -> ExternalNetworkSearchFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun resume()
    {
        super.resume()
        // This runs after the base resume, so whatever the base does on resume still sees the
        // credentials, and they are empty afterwards.
        ExternalOnboarding.userCredentials.clear()
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    //endregion

}
