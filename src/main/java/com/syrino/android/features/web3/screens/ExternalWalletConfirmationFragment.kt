/*
 * Shows the onboarding's wallet payment as a ConfirmWalletComposite built on the view model's
 * confirmModel. The confirm handler forwards the composite's done action to ConsumerDispatcher,
 * which then runs when the purchase ends and stops the button's spinner.
 */
package com.syrino.android.features.web3.screens

import app.dispatch7.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.web3.components.ConfirmWalletComposite

/**
 * The external onboarding's wallet payment confirmation: confirming buys the plan
 * (ConsumerDispatcher kind 7 logs it and starts the purchase).
 */
class ExternalWalletConfirmationFragment : BaseExternalOnboardingComponentFragment<ExternalWalletConfirmationModel>() {

    /**
     * The view model fills confirmModel's bundle, plan and wallet from the onboarding credentials
     * when it is made, so this screen only sets the handler.
     */
    override fun onSetupViewModel(): ExternalWalletConfirmationModel =
        createViewModel(ExternalOnboardingScreen.PAYMENT_CONFIRMATION)

    override fun onSetupComponents() {
        super.onSetupComponents()
        val confirmModel = viewModel.confirmModel
        confirmModel.onConfirmClickHandler = MNConsumer { onDone -> ConsumerDispatcher(this, 7).accept(onDone) }
        addBodyComponent(ConfirmWalletComposite(confirmModel))
    }
}
