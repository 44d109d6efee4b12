package com.syrino.android.features.web3.screens

import android.content.Intent
import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.fragments.component.FullComponentFragment
import settings.callbacks.DispatchingConsumer

/**
 * The confirmation of a token-gated plan bought inside the app (the older flow) with the picked
 * wallet. Confirming buys it (DispatchingConsumer kind 27); on success [resultConsumer] is told
 * the payment went through.
 */
class LegacyInternalWalletConfirmationFragment : FullComponentFragment() {

    companion object {
        private const val ARG_BUNDLE = "bundle_data"
        private const val ARG_PLAN = "plan_data"
        private const val ARG_WALLET = "wallet_data"
        private const val ARG_RESULT_CONSUMER = "on_dismiss"

        @JvmStatic
        @JvmOverloads
        fun create(bundle: BundleData, plan: PlanData, wallet: Wallet, resultConsumer: MNConsumer<Intent>? = null) =
            LegacyInternalWalletConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BUNDLE, bundle)
                    putSerializable(ARG_PLAN, plan)
                    putSerializable(ARG_WALLET, wallet)
                    putSerializable(ARG_RESULT_CONSUMER, resultConsumer)
                }
            }
    }

    /** Told the result of the purchase (the dismiss handler); a no-op when opened without one. */
    val resultConsumer: Lazy<MNConsumer<Intent>> = lazy {
        getArgumentSafe<MNConsumer<Intent>?>(ARG_RESULT_CONSUMER, null) ?: MNConsumer { }
    }

    private val confirmModel = ConfirmWalletModel()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        confirmModel.apply {
            bundle = getArgumentSafe(ARG_BUNDLE, BundleData())
            plan = getArgumentSafe(ARG_PLAN, PlanData())
            wallet = getArgumentSafe(ARG_WALLET, Wallet())
            onConfirmClickHandler = MNConsumer { onDone ->
                DispatchingConsumer(this, this@LegacyInternalWalletConfirmationFragment, 27).accept(onDone)
            }
        }
        addBodyComponent(ConfirmWalletComposite(confirmModel))
    }
}
