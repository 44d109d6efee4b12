package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.loadWallets
import java.io.Serializable

/**
 * What a component does once the work it handed on is done, picked by [kind]. Kind 21: adding a
 * wallet from a [WalletsListComposite] finished (either way); its add button (marked busy by
 * ProfileCallbackRunner 13) stops being busy and the list is fetched again so a new wallet shows.
 */
class FeedComponentCallback(private val target: Any, private val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind)
        {
            21 -> {
                val composite = target as WalletsListComposite
                composite.addWalletText.model.markIdle()
                val wallets = composite.model.walletsList as? Wallets ?: return
                wallets.hasNext = true
                loadWallets(composite, composite.model)
            }
            else -> throw IllegalArgumentException("FeedComponentCallback: unknown kind $kind")
        }
    }

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
