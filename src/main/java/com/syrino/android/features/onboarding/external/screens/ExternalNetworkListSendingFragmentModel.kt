package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/** Sends the list of the user's networks to the email address given at the prompt. */
class ExternalNetworkListSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_SENDING

    /** True once the request is under way; the screen shows its progress from then on. */
    val isSending: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
