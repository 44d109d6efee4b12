package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The member's wallets with an intro text, optional selection, unlinking and an add link. */
class WalletsListModel : BaseComponentModel<WalletsListModel>() {
    var walletsList: IndexablePageableModel<Wallet> = Wallets()
    var introText: MNString = MNString.EMPTY
    var style: WalletsListStyle = WalletsListStyle.Default

    var canUserUnlink: Boolean = false
    /** With selection on, a tap selects one wallet, and a list of one wallet selects it at once. */
    var areItemsSelectable: Boolean = false
    var showAddButton: Boolean = false

    var onSelectWalletHandler: MNConsumer<Wallet>? = null
    /** Told whenever a row's unlink handler is made. */
    var onUnlinkWalletClicked: MNAction? = null
    var onUnlinkWalletHandler: MNBiConsumer<WalletListItemModel, Wallet>? = null
    /** Links the wallet that signed the body's message; the action runs when the request ends. */
    var onAddWalletHandler: MNBiConsumer<CreateWalletBody, MNAction>? = null
}
