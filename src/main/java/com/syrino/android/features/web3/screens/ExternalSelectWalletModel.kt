package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The wallet choice while joining with a token-gated plan; next is enabled once one is picked. */
class ExternalSelectWalletModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAYMENT_CONFIRMATION

    init {
        footerModel?.setNextButtonEnabled(!ExternalOnboarding.userCredentials.selectedWallet.isEmpty())
    }
}
