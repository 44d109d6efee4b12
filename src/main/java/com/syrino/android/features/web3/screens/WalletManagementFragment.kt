package com.syrino.android.features.web3.screens

import app.consumers.BiActionRouter
import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.utils.DialogUtil

/**
 * The member's linked wallets in settings: each can be unlinked once confirmed, and a wallet that signed the
 * link message is linked with [linkWallet] (the list then reloads).
 */
class WalletManagementFragment : BaseSettingsFragment<WalletManagementFragment>() {

    val walletsList = WalletsListComposite(WalletsListModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_web3_wallets)
        walletsList.model.apply {
            introText = MNString.fromStringRes(R.string.wallet_management_intro)
            canUserUnlink = true
            onUnlinkWalletHandler = MNBiConsumer<WalletListItemModel, Wallet> { item, wallet -> unlink(item, wallet) }
            showAddButton = true
            onAddWalletHandler = MNBiConsumer<CreateWalletBody, MNAction> { body, onFinished -> linkWallet(body, onFinished) }
        }
        addBodyComponent(walletsList)
        loadWallets(this, walletsList.model)
    }

    override fun onResume() {
        super.onResume()
        loadWallets(this, walletsList.model)
    }

    /** Links the wallet that signed [body]'s message; [onFinished] runs after success or failure. */
    fun linkWallet(body: CreateWalletBody, onFinished: MNAction) {
        DispatchingBiConsumer(this, walletsList.model, 19).accept(body, MNAction {
            onFinished.run()
            loadWallets(this, walletsList.model)
        })
    }

    /** Asks to confirm first; "Disconnect" unlinks through BiActionRouter 3, whose action runs after success or failure. */
    private fun unlink(item: WalletListItemModel, wallet: Wallet) {
        item.markBusy()
        DialogUtil.showUnlinkWalletDialog(wallet.selected, MNAction {
            BiActionRouter(this, 3).accept(wallet, MNAction {
                item.markIdle()
                (walletsList.model.walletsList as? Wallets)?.hasNext = true
                loadWallets(this, walletsList.model)
            })
        }, MNAction { item.markIdle() })
    }
}
