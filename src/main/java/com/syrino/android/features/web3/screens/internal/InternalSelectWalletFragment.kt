package com.syrino.android.features.web3.screens.internal

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.loadWallets
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The in-app onboarding's pick of the wallet that pays a token-gated plan: the member's linked
 * wallets, one selectable, and save and continue, which opens [InternalWalletConfirmationFragment]
 * with the pick (the plan comes from the onboarding's payment). A wallet linked meanwhile clears
 * the list (see ActionDispatchConsumer kind 1); it loads again when the screen resumes.
 */
class InternalSelectWalletFragment : FullComponentFragment() {

    companion object {
        @JvmStatic
        fun create(): InternalSelectWalletFragment = InternalSelectWalletFragment()
    }

    val walletsListComponent = WalletsListComposite(WalletsListModel())

    /** The wallet picked; an empty wallet while none is. */
    var selectedWallet: Wallet = Wallet()

    val saveAndContinueButtonModel = ButtonComponent(ButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        walletsListComponent.model.apply {
            introText = MNString.fromStringRes(R.string.wallet_select_intro)
            areItemsSelectable = true
            onSelectWalletHandler = MNConsumer { wallet ->
                selectedWallet = wallet
                saveAndContinueButtonModel.model.markEnabled(true)
                saveAndContinueButtonModel.model.markDirty()
            }
        }
        saveAndContinueButtonModel.model.apply {
            buttonText = MNString.fromStringRes(R.string.wallet_continue)
            onClickHandler = MNConsumer { onContinue() }
            markEnabled(!selectedWallet.isEmpty())
        }
        addBodyComponent(walletsListComponent)
        addFooterComponent(saveAndContinueButtonModel)
        loadWallets(this, walletsListComponent.model)
    }

    override fun onResume() {
        super.onResume()
        // A list cleared after a wallet was linked (hasNext set again) loads anew.
        loadWallets(this, walletsListComponent.model)
    }

    private fun onContinue() {
        if (selectedWallet.isEmpty()) return
        InternalWalletConfirmationFragment.create(selectedWallet).show()
    }
}
