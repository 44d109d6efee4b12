package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.recycler.ComponentAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The rows of a feed list: the cards of [instance], each drawn by the first registered binder
 * that claims it. The rows follow the instance (it tells its listeners when its cards change);
 * [loadMore] asks it for the next page and [forceRefresh] starts it over from the first page.
 */
class FeedComponentAdapter(val instance: FeedInstance) : ComponentAdapter(instance.items), FeedInstance.Listener
{
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val isLoading: Boolean
        get() = instance.isFetching

    override fun onFeedItemsChanged(instance: FeedInstance)
    {
        setItems(instance.items)
        // A feed made stale while shown (e.g. a member blocked) loads its first page again.
        if (instance.isStale) scope.launch { if (instance.isStale && !instance.isFetching) loadInitial() }
    }

    /** A filter screen over the feed closed: a feed its new filters made stale loads its first page. */
    override fun onLensExit(instance: FeedInstance)
    {
        loadInitial()
    }

    /** Starts following the instance (and shows its cards now). */
    fun attach()
    {
        instance.addListener(this)
        setItems(instance.items)
    }

    fun detach()
    {
        instance.removeListener(this)
        scope.coroutineContext.cancelChildren()
    }

    /** Loads the first page unless cards are there already and the feed is not stale. */
    fun loadInitial(onDone: MNAction? = null, onError: MNConsumer<CommandError>? = null)
    {
        if (!instance.isStale && instance.items.isNotEmpty())
        {
            MNCallback.safeInvoke(onDone)
            return
        }
        fetch(onDone, onError)
    }

    /** The next page, when the feed has more and no page is loading. */
    fun loadMore()
    {
        if (instance.isFetching || !instance.hasMore) return
        fetch(null, null)
    }

    /** Drops the feed's cards and loads its first page again. */
    override fun forceRefresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        Timber.d("Feed ${instance.query.generateKey()}: refreshing")
        instance.signalCollectionStale()
        fetch(onSuccess, onError)
    }

    private fun fetch(onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        scope.launch {
            instance.fetchNext()
            // A page that came in clears the stale flag; still stale means the request failed.
            if (instance.isStale && !instance.isFetching)
            {
                MNCallback.safeInvoke(onError, CommandError.genericError())
            }
            else
            {
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }
}
