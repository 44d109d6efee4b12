/*
 * Builds the wallet confirmation from the onboarding's current payment info and the wallet passed
 * to `create`, then wires the confirm click to `PaymentController.buyBundle`. The arguments travel
 * in the fragment's `Bundle`, so they are read back only after `create` has set them. Both
 * callbacks handed to `buyBundle` wrap the click's `onDone`, so the confirm component is told in
 * either case.
 */
package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import android.os.Bundle
import app.callbacks2.DispatchedAction
import app.dispatch6.ActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The in-app onboarding's confirmation of a token-gated plan paid from the member's wallet: the
 * plan comes from the onboarding's payment, the wallet is the one picked. On success [resultConsumer] is told the
 * payment went through (DispatchedAction kind 24).
 */
class InternalWalletConfirmationFragment : FullComponentFragment() {

    companion object {
        private const val ARG_WALLET = "wallet"
        /**
         * The result consumer is stored with `putSerializable`, so it must be serializable to pass
         * through the arguments.
         */
        private const val ARG_RESULT_CONSUMER = "result_consumer"

        @JvmStatic
        @JvmOverloads
        fun create(wallet: Wallet, resultConsumer: MNConsumer<Intent>? = null): InternalWalletConfirmationFragment =
            InternalWalletConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_WALLET, wallet)
                    putSerializable(ARG_RESULT_CONSUMER, resultConsumer)
                }
            }
    }

    val resultConsumer: Lazy<MNConsumer<Intent>> = lazy {
        // With no consumer passed (the default `null`), this falls back to a no-op, so callers can
        // invoke it without a null check.
        getArgumentSafe<MNConsumer<Intent>?>(ARG_RESULT_CONSUMER, null) ?: MNConsumer { }
    }

    private val confirmModel = ConfirmWalletModel()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        // The payment info is read once, at setup, and later changes to it do not reach this
        // screen.
        val payment = InternalOnboarding.paymentInfo
        confirmModel.apply {
            bundle = payment.bundle
            plan = payment.plan
            // A missing argument gives an empty `Wallet()` rather than failing.
            wallet = getArgumentSafe(ARG_WALLET, Wallet())
            // Inside this lambda, `bundle`, `plan`, `wallet` and `this` refer to `confirmModel`
            // (the `apply` receiver), not to the fragment.
            onConfirmClickHandler = MNConsumer { onDone ->
                markBusy()
                // Only `plan.id` is sent, not the whole plan; `markBusy` is called just before the
                // request starts.
                PaymentController.buyBundle(
                    this@InternalWalletConfirmationFragment,
                    bundle,
                    plan.id,
                    wallet,
                    DispatchedAction(onDone, this, this@InternalWalletConfirmationFragment, 24),
                    ActionConsumer(29, onDone),
                )
            }
        }
        addBodyComponent(ConfirmWalletComposite(confirmModel))
    }
}
