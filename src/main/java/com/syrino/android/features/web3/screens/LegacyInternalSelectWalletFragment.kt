/*
 * Shows the member's linked wallets, one selectable, with a continue button. The button stays
 * disabled until a pick arrives through onSelectWalletHandler. The bundle, plan and optional
 * dismiss handler travel in the fragment's arguments. Continue reads them back and passes them
 * with the picked wallet to LegacyInternalWalletConfirmationFragment, which is shown next.
 */
package com.syrino.android.features.web3.screens

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Picks the wallet that pays a token-gated plan bought inside the app (the older flow): the
 * member's linked wallets, one selectable, and continue, which opens the confirmation for the
 * plan with the picked wallet.
 */
class LegacyInternalSelectWalletFragment : FullComponentFragment() {

    /**
     * The bundle and plan keys hold the same strings the confirmation fragment uses for the same
     * data.
     */
    companion object {
        private const val ARG_BUNDLE = "bundle_data"
        private const val ARG_PLAN = "plan_data"
        private const val ARG_ON_DISMISS = "on_dismiss_handler"

        /** [onDismissHandler] is told the purchase's result when the confirmation closes. */
        @JvmStatic
        @JvmOverloads
        fun create(bundle: BundleData, plan: PlanData, onDismissHandler: MNConsumer<Intent>? = null): LegacyInternalSelectWalletFragment =
            LegacyInternalSelectWalletFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BUNDLE, bundle)
                    putSerializable(ARG_PLAN, plan)
                    // A null onDismissHandler is stored as null, and onContinue reads it back with
                    // a null default.
                    putSerializable(ARG_ON_DISMISS, onDismissHandler)
                }
            }
    }

    val walletsList = WalletsListComposite(WalletsListModel())

    /** The wallet picked; an empty wallet while none is. */
    var selectedWallet: Wallet = Wallet()

    val continueButton = ButtonComponent(ButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        walletsList.model.apply {
            introText = MNString.fromStringRes(R.string.wallet_select_intro)
            areItemsSelectable = true
            onSelectWalletHandler = MNConsumer { wallet ->
                selectedWallet = wallet
                continueButton.model.markEnabled(true)
                continueButton.model.markDirty()
            }
        }
        continueButton.model.apply {
            buttonText = MNString.fromStringRes(R.string.wallet_continue)
            onClickHandler = MNConsumer { onContinue() }
            // On first setup selectedWallet is an empty Wallet, whose address is blank, so the
            // button starts disabled.
            markEnabled(!selectedWallet.isEmpty())
        }
        addBodyComponent(walletsList)
        addFooterComponent(continueButton)
        loadWallets(this, walletsList.model)
    }

    private fun onContinue() {
        // This guards a tap before any pick. Wallet.isEmpty() is true while the address is blank.
        if (selectedWallet.isEmpty()) return
        // Missing arguments fall back to an empty BundleData, an empty PlanData and a null
        // handler. The confirmation then replaces a null handler with a no-op.
        LegacyInternalWalletConfirmationFragment.create(
            getArgumentSafe(ARG_BUNDLE, BundleData()),
            getArgumentSafe(ARG_PLAN, PlanData()),
            selectedWallet,
            getArgumentSafe<MNConsumer<Intent>?>(ARG_ON_DISMISS, null),
        ).show()
    }
}
