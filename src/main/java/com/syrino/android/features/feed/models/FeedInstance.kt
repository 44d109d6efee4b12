package com.syrino.android.features.feed.models

import app.course.callbacks.FlexSpaceFeedConsumer
import app.dispatch3.CallbackConsumer
import app.dispatch4.DispatchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * One feed of the session (a space's feed, the saved posts, ...): the cards loaded so far for its
 * [query], page by page, and the screens showing it. A feed marked stale drops its cards and loads
 * again from the first page the next time it is fetched.
 */
class FeedInstance(val query: FeedQuery) : Serializable
{
    /** A screen showing this feed. */
    interface Listener
    {
        /** The cards changed (loaded, replaced, cleared); redraw the list. */
        fun onFeedItemsChanged(instance: FeedInstance)

        /** A filter screen over this feed closed; the feed may animate back in. */
        fun onLensExit(instance: FeedInstance) {}
    }

    private val cards = mutableListOf<FeedCard>()

    @Transient
    private var listeners: MutableList<Listener>? = null

    /** The result of the fetch whose reply the feed still takes; an older reply is dropped. */
    @Transient
    private var pending: CompletableDeferred<Boolean>? = null

    /** The next page to ask for; 1 is the first. */
    var nextPage: Int = 1
        private set

    /** False once a page came back empty. */
    var hasMore: Boolean = true
        private set

    var isStale: Boolean = true
        private set

    var isFetching: Boolean = false
        private set

    /** True once the feed follows realtime updates (new posts, edits) of its space. */
    var isRealtimeActive: Boolean = false
        private set

    val items: List<FeedCard> get() = synchronized(cards) { cards.toList() }

    fun addListener(listener: Listener)
    {
        val list = listeners ?: mutableListOf<Listener>().also { listeners = it }
        if (listener !in list) list.add(listener)
    }

    fun removeListener(listener: Listener)
    {
        listeners?.remove(listener)
    }

    private fun notifyItemsChanged()
    {
        listeners?.toList()?.forEach { it.onFeedItemsChanged(this) }
    }

    /** The feed no longer matches the server: its cards go and the next fetch starts over. */
    fun signalCollectionStale()
    {
        Timber.d("Feed ${query.generateKey()} is stale")
        isStale = true
        hasMore = true
        nextPage = 1
        pending = null
        isFetching = false
        synchronized(cards) { cards.clear() }
        notifyItemsChanged()
    }

    /**
     * Narrows a space feed to [filter]'s post type and sort. The feed goes stale only when that
     * changes what it shows.
     */
    fun applyFilters(filter: SpaceFeedFilter)
    {
        val spaceQuery = query as? SpaceFeedQuery ?: return
        val current = spaceQuery.filter
        if (current.postTypeId == filter.postTypeId && current.sortId == filter.sortId) return
        current.postTypeId = filter.postTypeId
        current.sortId = filter.sortId
        Timber.d("Feed ${query.generateKey()} filtered: $current")
        signalCollectionStale()
    }

    /** A filter screen over the feed closed; the screens showing it play their return animation. */
    fun animateLensExit()
    {
        listeners?.toList()?.forEach { it.onLensExit(this) }
    }

    /**
     * Loads the next page. Returns true when more pages may follow. A fetch already running is not
     * started twice (false is returned at once).
     */
    suspend fun fetchNext(): Boolean
    {
        if (isFetching || (!hasMore && !isStale)) return false
        if (isStale)
        {
            nextPage = 1
            hasMore = true
        }
        isFetching = true
        val done = CompletableDeferred<Boolean>()
        pending = done
        val loaded = CallbackConsumer(this, done, 8)
        // A flex space's first page: its newest cards are the space's top feed ids and, now seen, its last seen ones.
        val feed = (query as? SpaceFeedQuery)?.takeIf { nextPage == 1 }?.let { FlexSpace.get(it.spaceId).feedFeature as? FlexSpaceFeedImpl }
        NetworkPresenter.getFeed(
            null,
            query,
            nextPage,
            if (feed == null) loaded else MNConsumer<List<FeedData>> { page -> FlexSpaceFeedConsumer(feed, MNConsumer { cards ->
                DispatchAction(feed, IndicatorsRepository.indicatorsBySpace[feed.parentId]?.topFeedIds, 6).run(); loaded.accept(cards) }, 0).accept(page.map { FeedCard.createFromFeedData(it) }) },
            MNConsumer<CommandError> { error ->
                Timber.w("Feed ${query.generateKey()}: page $nextPage failed: $error")
                if (pending === done) isFetching = false
                done.complete(false)
            }
        )
        return done.await()
    }

    companion object
    {
        private const val serialVersionUID = 1L

        /** Starts following realtime updates of the feed's space. */
        @JvmStatic
        fun beginRealtime(instance: FeedInstance)
        {
            if (instance.isRealtimeActive) return
            instance.isRealtimeActive = true
            Timber.d("Feed ${instance.query.generateKey()}: realtime on")
        }

        /**
         * A page came in: its cards are appended (the first page replaces the old ones), each one
         * stored in the session's card store, and [deferred] gets whether more pages may follow.
         */
        @JvmStatic
        fun onItemsLoaded(instance: FeedInstance, deferred: CompletableDeferred<Boolean>?, items: List<Any?>?)
        {
            if (deferred != null && deferred !== instance.pending)
            {
                deferred.complete(false)
                return
            }
            val loaded = items.orEmpty().mapNotNull { item ->
                when (item)
                {
                    is FeedCard -> item
                    is FeedData -> FeedCard.createFromFeedData(item)
                    else -> null
                }
            }
            synchronized(instance.cards) {
                if (instance.nextPage == 1) instance.cards.clear()
                instance.cards.addAll(loaded)
            }
            loaded.forEach { Feed.storeCard(it, false) }
            instance.isStale = false
            instance.isFetching = false
            instance.hasMore = loaded.isNotEmpty()
            instance.nextPage++
            instance.notifyItemsChanged()
            deferred?.complete(instance.hasMore)
        }

        /**
         * Puts [card] in the feed in place of the card of the same post; with [insertIfMissing] a
         * card not in the feed yet goes on top. Returns true when the feed changed.
         */
        @JvmStatic
        fun updateCard(instance: FeedInstance, card: FeedCard, insertIfMissing: Boolean): Boolean
        {
            val postId = card.feedData.post.getId()
            val changed = synchronized(instance.cards) {
                val index = instance.cards.indexOfFirst { it.feedData.post.getId() == postId }
                when
                {
                    index >= 0 -> { instance.cards[index] = card; true }
                    insertIfMissing -> { instance.cards.add(0, card); true }
                    else -> false
                }
            }
            if (changed) instance.notifyItemsChanged()
            return changed
        }

        /** Takes the card of post [postId] out of the feed; returns true when the feed held it. */
        @JvmStatic
        fun removePost(instance: FeedInstance, postId: Long): Boolean
        {
            val removed = synchronized(instance.cards) { instance.cards.removeAll { it.feedData.post.getId() == postId } }
            if (removed) instance.notifyItemsChanged()
            return removed
        }

        /** [updateCard] for each card of [cards]; returns true when the feed changed. */
        @JvmStatic
        fun updateCards(instance: FeedInstance, insertIfMissing: Boolean, cards: List<*>): Boolean
        {
            var changed = false
            cards.filterIsInstance<FeedCard>().forEach { changed = updateCard(instance, it, insertIfMissing) || changed }
            return changed
        }
    }
}
