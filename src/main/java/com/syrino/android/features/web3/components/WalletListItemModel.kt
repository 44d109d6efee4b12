package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One linked wallet in a [WalletsListComposite]; the row's taps are reported through the handlers. */
class WalletListItemModel : BaseComponentModel<WalletListItemModel>() {
    var wallet: Wallet = Wallet()
    var isConnected: Boolean = false
    var canUserUnlink: Boolean = false
    var style: WalletListItemStyle = WalletListItemStyle.Default

    /** The selection lives on the wallet itself, so the list can clear it for every row at once. */
    val isSelected: Boolean get() = wallet.selected

    var onClickHandler: MNConsumer<WalletListItemModel>? = null
    var onUnlinkClickedHandler: MNAction? = null

    fun signalClick() {
        onClickHandler?.accept(this)
    }

    fun signalUnlinkClick() {
        onUnlinkClickedHandler?.run()
    }
}
