package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Asks for the email address the list of the user's networks is sent to. */
class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT
}
