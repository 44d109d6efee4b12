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
import settings.callbacks.DispatchingConsumer

/**
 * Loads the member's linked wallets into a wallets list when it asks for them (its [Wallets]
 * still has [Wallets.hasNext]): the list is emptied and DispatchingConsumer 12 takes the answer
 * (adds the wallets, marks the list whole); then the list redraws and [onLoaded] runs.
 */
internal fun loadWallets(handler: SubscriptionHandler, listModel: WalletsListModel, onLoaded: MNAction? = null) {
    val wallets = listModel.walletsList as? Wallets ?: return
    if (!wallets.hasNext) return
    NetworkPresenter.getWallets(
        handler,
        MNConsumer<ListData<Wallet>> { data ->
            wallets.clear()
            DispatchingConsumer(wallets, MNConsumer<Int> { listModel.markDirty(); onLoaded?.run() }, 12).accept(data)
        },
        MNConsumer<CommandError> { error -> DialogUtil.showError(error) },
    )
}
