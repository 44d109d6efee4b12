package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The callback form of a pageable list, read by position.
 */
interface LegacyIndexablePageableModel<T> : Iterable<T>
{
    val hasPrevious: Boolean
    val hasNext: Boolean

    fun getCount(): Int

    fun getItem(index: Int): T

    fun getItemPosition(item: T): Int

    fun getLoadStrategy(): InfiniteLoadStrategy

    /** Loads the page before the first loaded item; [onSuccess] gets the number of items added. */
    fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun clear()
}
