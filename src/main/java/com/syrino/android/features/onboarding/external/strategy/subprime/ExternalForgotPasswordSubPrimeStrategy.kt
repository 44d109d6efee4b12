/*
 * Runs the reset as two screens inside the flow that started it. Begin always opens the prompt,
 * whatever screen it came from. Forward from the prompt swaps in the sent notice, and forward from
 * the notice pops this strategy so control returns to the strategy below it on the navigator. Back
 * is allowed on the prompt when the base allows it, and never on the notice.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Password reset from sign-in: the email prompt, then the notice that the reset email was sent,
 * after which the user is back at sign-in.
 */
class ExternalForgotPasswordSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT)
    }

    /** The notice is the end of the flow; it closes through forward only. */
    override fun canGoBack(): Boolean =
        currentScreenType != ExternalOnboardingScreen.ALERT_PASSWORD_SENT && super.canGoBack()

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            // Replaced rather than pushed, so the prompt is not left behind the notice to be
            // returned to.
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> navigateReplaceTo(ExternalOnboardingScreen.ALERT_PASSWORD_SENT)
            // Ends the flow by popping the whole strategy instead of navigating, which is why the
            // notice needs no next screen.
            ExternalOnboardingScreen.ALERT_PASSWORD_SENT -> ExternalOnboarding.navigator.popCurrentStrategy()
            else -> super.goForward()
        }
    }

    /**
     * Builds only the two reset screens; any other screen falls through to the base class.
     */
    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_PASSWORD_SENT -> ExternalAlertPasswordSentFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
