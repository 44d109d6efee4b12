package com.syrino.android.features.web3.screens

import app.dispatch7.ConsumerDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel

/**
 * Picks the wallet that pays a token-gated plan while joining: the member's linked wallets, one
 * selectable; the pick is kept in the onboarding's credentials (ConsumerDispatcher kind 6).
 */
class ExternalSelectWalletFragment : BaseExternalOnboardingComponentFragment<ExternalSelectWalletModel>() {

    val walletsList = WalletsListComposite(WalletsListModel())

    override fun onSetupViewModel(): ExternalSelectWalletModel = ExternalSelectWalletModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        walletsList.model.apply {
            introText = MNString.fromStringRes(R.string.wallet_select_intro)
            areItemsSelectable = true
            onSelectWalletHandler = MNConsumer { wallet -> ConsumerDispatcher(this@ExternalSelectWalletFragment, 6).accept(wallet) }
        }
        addBodyComponent(walletsList)
        loadWallets(this, walletsList.model)
    }

    override fun onResume() {
        super.onResume()
        // A list cleared after unlinking (hasNext set again) loads anew.
        loadWallets(this, walletsList.model)
    }
}
