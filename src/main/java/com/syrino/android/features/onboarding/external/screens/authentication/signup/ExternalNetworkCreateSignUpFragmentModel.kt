package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The sign-up screen of the network's creator. Besides the form, the creator may sign up with a
 * social sign-in (app.onboarding.signup.CreateNetworkSocialConsumer), which comes back to network
 * creation at the category screen.
 */
class ExternalNetworkCreateSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_UP

    /** Signs up through [bypassType] (a social sign-in), then [nextStrategy] goes on at [nextScreen]. */
    fun beginBypassStrategy(
        bypassType: ExternalOnboardingStrategy,
        nextScreen: ExternalOnboardingScreen,
        nextStrategy: ExternalOnboardingStrategy,
    )
    {
        ExternalOnboarding.navigator.beginBypassStrategy(bypassType, nextScreen, nextStrategy, strategy.currentScreenType)
    }
}
