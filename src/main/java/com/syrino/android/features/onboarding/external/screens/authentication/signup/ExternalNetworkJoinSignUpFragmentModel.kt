package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The sign-up screen for joining a network: the new account's details, or a social sign-in. */
class ExternalNetworkJoinSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_UP
}
