package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber

/**
 * The current search: its term, the space it is limited to (-1 for the whole network) and the
 * results delivered for it. Changing the term or space drops the results of the previous search.
 */
object SearchResults
{
    var searchTerm: String = ""
        private set

    var spaceId: Long = -1
        private set

    val items: MutableList<Any?> = mutableListOf()

    var lastError: CommandError? = null
        private set

    fun setSearchTermAndSpaceId(searchTerm: String, spaceId: Long)
    {
        if (searchTerm == this.searchTerm && spaceId == this.spaceId)
        {
            return
        }
        Timber.d("Search arguments changed: '$searchTerm' in space $spaceId")
        this.searchTerm = searchTerm
        this.spaceId = spaceId
        items.clear()
        lastError = null
    }

    /**
     * Stores a page of results and hands the page's items to [callback].
     */
    fun deliverResults(callback: MNConsumer<Any?>?, results: ListData<*>)
    {
        lastError = null
        items.addAll(results.items)
        MNCallback.safeInvoke(callback, results.items.toList())
    }

    fun deliverError(callback: MNConsumer<Any?>?, error: CommandError)
    {
        Timber.w("Search failed for '$searchTerm': ${error.message}")
        lastError = error
        MNCallback.safeInvoke(callback, error)
    }

    fun clear()
    {
        searchTerm = ""
        spaceId = -1
        items.clear()
        lastError = null
    }
}
