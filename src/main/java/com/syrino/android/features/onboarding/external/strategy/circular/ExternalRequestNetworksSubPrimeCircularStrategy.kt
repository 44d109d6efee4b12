/*
 * Runs three screens in order. goForward pushes the sending screen over the prompt, then replaces
 * the sending screen with the sent notice, and from the notice pops this strategy so the navigator
 * can resume the one below. Because the notice replaces the sending screen, the stack ends as
 * prompt then notice. createViewModel builds the models of these three screens and passes any
 * other screen to the base, which throws.
 */
package com.syrino.android.features.onboarding.external.strategy.circular

import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Asks for the user's list of networks by email: the prompt, the sending step, then the notice
 * that the list was sent. Circular: it then returns to the screen it was opened from.
 */
class ExternalRequestNetworksSubPrimeCircularStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_PROMPT)
    }

    /** Once the request is on its way, there is no going back into it. */
    override fun canGoBack(): Boolean = when (currentScreenType)
    {
        ExternalOnboardingScreen.NETWORK_LIST_SENDING,
        ExternalOnboardingScreen.ALERT_NETWORK_LIST_SENT -> false
        else -> true
    }

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        // Any other screen falls to the base goForward, which throws unless a bypass target or
        // completion has been set.
        when (currentScreenType)
        {
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
            // Replace rather than push: the stack goes from [prompt, sending] to [prompt, sent],
            // so the sending step is never shown again.
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> navigateReplaceTo(ExternalOnboardingScreen.ALERT_NETWORK_LIST_SENT)
            // Popping hands control back to the strategy below, which is then on top again.
            ExternalOnboardingScreen.ALERT_NETWORK_LIST_SENT -> ExternalOnboarding.navigator.popCurrentStrategy()
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST_SENT -> ExternalAlertNetworkListSentFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
