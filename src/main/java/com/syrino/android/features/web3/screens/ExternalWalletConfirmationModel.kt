package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import settings.callbacks.DispatchAction

/**
 * The confirmation, while joining a network, of a token-gated plan paid from the wallet the user
 * picked: the plan, bundle and wallet come from the onboarding's credentials.
 */
class ExternalWalletConfirmationModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAYMENT_CONFIRMATION

    val confirmModel: ConfirmWalletModel = ConfirmWalletModel().apply {
        val credentials = ExternalOnboarding.userCredentials
        bundle = credentials.bundle
        plan = credentials.plan
        wallet = credentials.selectedWallet
    }

    /**
     * Buys the plan with the wallet; on success [onDone] runs and the onboarding goes on
     * (DispatchAction kind 17), a failure goes to [onError].
     */
    fun beginAccess(fragment: MBFragment, onDone: MNAction, onError: MNConsumer<CommandError>) {
        PaymentController.buyBundle(
            fragment,
            confirmModel.bundle,
            confirmModel.plan.id,
            confirmModel.wallet,
            DispatchAction(onDone, this, 17),
            onError,
        )
    }
}
