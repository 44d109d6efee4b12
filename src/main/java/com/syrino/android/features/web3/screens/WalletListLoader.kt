package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Loads the member's linked wallets into a wallets list when it asks for them (its [Wallets]
 * still has [Wallets.hasNext]), then redraws the list and runs [onLoaded].
 */
internal fun loadWallets(handler: SubscriptionHandler, listModel: WalletsListModel, onLoaded: MNAction? = null) {
    val wallets = listModel.walletsList as? Wallets ?: return
    if (!wallets.hasNext) return
    NetworkPresenter.getWallets(
        handler,
        MNConsumer<ListData<Wallet>> { data ->
            wallets.clear()
            wallets.items.addAll(data.items)
            wallets.hasNext = false
            listModel.markDirty()
            onLoaded?.run()
        },
        MNConsumer<CommandError> { error -> DialogUtil.showError(error) },
    )
}
