package com.syrino.android.features.web3.adapters.models

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.web3.models.json.Wallet

/**
 * The member's linked wallets as a list: pages are appended to [items] by whoever loads them, and
 * [hasNext] tells whether the list still has to be (re)loaded from the server.
 */
class Wallets : ListIndexablePageableModel<Wallet>() {

    /** True until a load brought the whole list; set again to force a reload from the start. */
    var hasNext: Boolean = true
        @JvmName("assignHasNext") set

    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    /** Clears the local selection flag of every wallet, so at most one is selected afterwards. */
    fun deselectAllWallets() {
        items.forEach { it.selected = false }
    }

    override fun getItemId(item: Wallet): String = item.id.toString()
}
