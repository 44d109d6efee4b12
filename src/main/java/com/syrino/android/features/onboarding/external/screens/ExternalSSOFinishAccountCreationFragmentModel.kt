package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * After signing in through the network's single sign-on, the account the sign-on made is
 * finished here. [busyState] is the finish button, busy while the account is saved.
 */
class ExternalSSOFinishAccountCreationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SSO_FINISH_ACCOUNT_CREATION

    val busyState: ButtonModel = ButtonModel()
}
