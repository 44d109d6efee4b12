package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Tells the user the list of their networks is on its way; next returns to where the request began. */
class ExternalAlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_NETWORK_LIST_SENT
}
