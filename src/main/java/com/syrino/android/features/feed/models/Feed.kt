package com.syrino.android.features.feed.models

import app.boot.SessionFeedAction
import app.ui.bindings2.LambdaDispatch
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import timber.log.Timber

/**
 * Session-wide feed state. A new session starts with every feed marked stale, so the first look
 * at a feed refetches it; marking all stale (e.g. after a post moved or a user was blocked) does
 * the same mid-session.
 *
 * It also keeps the cards of the session by post id, so a post shown in several feeds is one card,
 * and tells the feeds on screen when a card is stored, refreshed or removed.
 */
object Feed
{
    /** A feed on screen that keeps its items in step with the store. */
    interface Listener
    {
        /** [card] was stored; [isNew] when it was just created (e.g. posted by the user). */
        fun onCardStored(card: FeedCard, isNew: Boolean)

        /** [card] changed and should be redrawn. */
        fun onCardRefreshed(card: FeedCard)

        /** [card] is gone (deleted, hidden or moved). */
        fun onCardRemoved(card: FeedCard)
    }

    var isSessionActive: Boolean = false
        private set

    /** True when the cached feeds no longer match the server and must be refetched. */
    var isStale: Boolean = true
        private set

    private val cardsByPostId = LinkedHashMap<Long, FeedCard>()
    private val listeners = mutableListOf<Listener>()

    /** The feeds of the session by their query's key (see [FeedQuery.generateKey]). */
    private val instancesByKey = LinkedHashMap<String, FeedInstance>()

    /** The feed of [query], created (empty and stale) the first time it is asked for. */
    @JvmStatic
    fun getOrCreateFeedInstance(query: FeedQuery): FeedInstance =
        synchronized(instancesByKey) { instancesByKey.getOrPut(query.generateKey()) { FeedInstance(query) } }

    /** The main feed of [space]. */
    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(space: OwnableSpace): FeedInstance =
        getOrCreateFeedInstance(SpaceFeedQuery(space.id))

    /** The main feed of space [spaceId], if it was opened this session. */
    @JvmStatic
    fun getFeedInstanceForSpace(spaceId: Long): FeedInstance? =
        synchronized(instancesByKey) { instancesByKey[SpaceFeedQuery.generateFeedKey(spaceId)] }

    /**
     * Every feed of space [spaceId] opened this session; with [excludedSpaceId] >= 0 the feeds of
     * that space are left out (-1 leaves none out).
     */
    @JvmStatic
    fun getFeedInstances(spaceId: Long, excludedSpaceId: Long): List<FeedInstance> =
        synchronized(instancesByKey) {
            instancesByKey.values.filter {
                val query = it.query as? SpaceFeedQuery ?: return@filter false
                query.spaceId == spaceId && (excludedSpaceId < 0 || query.spaceId != excludedSpaceId)
            }
        }

    /**
     * Loads the first page of the current network's main feed ahead of its screen, unless it is
     * already loaded and fresh; [onComplete] runs after.
     */
    suspend fun prefetchMainFeed(onComplete: MNAction? = null)
    {
        val instance = getOrCreateFeedInstanceForSpace(Network.current())
        if (instance.isStale || instance.items.isEmpty()) instance.fetchNext()
        onComplete?.run()
    }

    /** Reloads the current network's main feed from its first page; [onComplete] runs after. */
    suspend fun refreshMainFeed(onComplete: MNAction? = null)
    {
        val instance = getOrCreateFeedInstanceForSpace(Network.current())
        instance.signalCollectionStale()
        instance.fetchNext()
        onComplete?.run()
    }

    @JvmStatic
    fun markAllStale()
    {
        Timber.d("Marking all feeds stale")
        isStale = true
        synchronized(instancesByKey) { instancesByKey.values.toList() }.forEach { it.signalCollectionStale() }
    }

    @JvmStatic
    fun onSessionInitialize()
    {
        Timber.d("Feed: session initialized")
        isSessionActive = true
        isStale = true
        synchronized(cardsByPostId) { cardsByPostId.clear() }
        synchronized(instancesByKey) { instancesByKey.clear() }
    }

    @JvmStatic
    fun onSessionTerminate()
    {
        Timber.d("Feed: session terminated")
        isSessionActive = false
        isStale = true
        synchronized(cardsByPostId) { cardsByPostId.clear() }
        synchronized(instancesByKey) { instancesByKey.clear() }
    }

    @JvmStatic
    fun addListener(listener: Listener)
    {
        synchronized(listeners) { if (listener !in listeners) listeners.add(listener) }
    }

    @JvmStatic
    fun removeListener(listener: Listener)
    {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun listenersSnapshot(): List<Listener> = synchronized(listeners) { listeners.toList() }

    private fun postIdOf(card: FeedCard): Long = card.feedData.post.getId()

    /** The stored card of post [postId], if any. */
    @JvmStatic
    fun findCardByPostId(postId: Long): PostCard? =
        synchronized(cardsByPostId) { cardsByPostId[postId] as? PostCard }

    /** The stored post card of post [postId], if any (the realtime handlers' name for [findCardByPostId]). */
    @JvmStatic
    fun findPostCard(postId: Long): PostCard? = findCardByPostId(postId)

    /** A snapshot of the stored cards by post id. */
    val cards: Map<Long, FeedCard>
        get() = synchronized(cardsByPostId) { LinkedHashMap(cardsByPostId) }

    /**
     * Fetches post [postId] again and hands its fresh card to [onSuccess]: the card is stored in
     * place of the older one and redrawn wherever it shows, and put in the feed of [feedKey] when
     * one is named (blank: only the feeds that show it already). [handler] ties the request to its
     * screen.
     */
    @JvmStatic
    fun refreshPostCard(
        postId: Long,
        feedKey: String,
        onSuccess: MNConsumer<in PostCard>,
        onError: MNConsumer<in CommandError>,
        handler: SubscriptionHandler?,
    )
    {
        NetworkPresenter.getPost(handler, postId, true, MNConsumer { postData ->
            val card = PostCard.create(postData)
            storeCard(card, false)
            if (feedKey.isNotBlank()) {
                synchronized(instancesByKey) { instancesByKey[feedKey] }?.let { FeedInstance.updateCard(it, card, true) }
            }
            refreshCard(card)
            onSuccess.accept(card)
        }, onError)
    }

    /**
     * Stores [card] under its post id, replacing an older card of the same post; cards without a
     * post are not kept. [isNew] tells the feeds to insert it (a post the user just made).
     */
    @JvmStatic
    fun storeCard(card: FeedCard, isNew: Boolean)
    {
        val postId = postIdOf(card)
        if (postId < 0)
        {
            Timber.w("Feed: not storing a card without a post ($card)")
            return
        }
        synchronized(cardsByPostId) { cardsByPostId[postId] = card }
        Timber.d("Feed: stored card of post [$postId], new: $isNew")
        listenersSnapshot().forEach { it.onCardStored(card, isNew) }
        // A new post goes on top of the open feeds it shows in: the network's and its own space's.
        if (isNew)
        {
            val networkId = Network.current().id
            val spaceFeeds = (card as? PostCard)?.let { getFeedInstances(it.owningSpaceId, networkId) }.orEmpty()
            (getFeedInstances(networkId, -1) + spaceFeeds).forEach { FeedInstance.updateCard(it, card, true) }
        }
    }

    /** Redraws [card] wherever it is shown. */
    @JvmStatic
    fun refreshCard(card: FeedCard)
    {
        card.notifyChange()
        listenersSnapshot().forEach { it.onCardRefreshed(card) }
    }

    /** Takes [card] out of the store and out of every feed showing it. */
    @JvmStatic
    fun removeCard(card: FeedCard)
    {
        val postId = postIdOf(card)
        synchronized(cardsByPostId) {
            if (cardsByPostId[postId] === card) cardsByPostId.remove(postId)
        }
        Timber.d("Feed: removed card of post [$postId]")
        removeFromInstances(postId)
        listenersSnapshot().forEach { it.onCardRemoved(card) }
    }

    /** Removes the stored card whose feed item id is [cardId] (e.g. a post moved away). */
    @JvmStatic
    fun removeCard(cardId: String)
    {
        val card = synchronized(cardsByPostId) { cardsByPostId.values.firstOrNull { it.id == cardId } } ?: return
        removeCard(card)
    }

    /** Removes the card of post [postId]; nothing happens when no card of it is stored. */
    @JvmStatic
    fun removeCardByPostId(postId: Long)
    {
        val card = synchronized(cardsByPostId) { cardsByPostId.remove(postId) } ?: return
        Timber.d("Feed: removed card of post [$postId]")
        removeFromInstances(postId)
        listenersSnapshot().forEach { it.onCardRemoved(card) }
    }

    private fun instancesSnapshot(): List<FeedInstance> = synchronized(instancesByKey) { instancesByKey.values.toList() }

    private fun removeFromInstances(postId: Long)
    {
        instancesSnapshot().forEach { FeedInstance.removePost(it, postId) }
    }

    /** The feed named [key] (e.g. the saved posts) no longer holds post [postId]. */
    @JvmStatic
    fun signalRemovePostFromInstance(key: String, postId: Long)
    {
        val instance = synchronized(instancesByKey) { instancesByKey[key] } ?: return
        if (FeedInstance.removePost(instance, postId)) Timber.d("Feed: post [$postId] left feed $key")
    }

    /**
     * The feed named [key] now holds post [postId]: its stored card goes on top. Without a
     * stored card the feed reloads when it is next shown.
     */
    @JvmStatic
    fun signalAddPostToInstance(key: String, postId: Long)
    {
        val instance = synchronized(instancesByKey) { instancesByKey[key] } ?: return
        val card = findCardByPostId(postId)
        if (card != null) FeedInstance.updateCard(instance, card, true) else instance.signalCollectionStale()
    }

    /**
     * The member chose post types [entries] for the feeds of space [spaceId] (seen through
     * [secondarySpaceId], -1 for none): every open feed of the space narrows to them and loads
     * again.
     */
    @JvmStatic
    fun updateSpaceFeedFilter(spaceId: Long, secondarySpaceId: Long, entries: List<FeedQueryEntryData>)
    {
        Timber.d("Feed: space [$spaceId] (through [$secondarySpaceId]) filtered to ${entries.map { it.id }}")
        getFeedInstances(spaceId, -1).forEach { instance ->
            (instance.query as? SpaceFeedQuery)?.filter?.setFilters(entries)
            instance.signalCollectionStale()
        }
    }

    /** A post taken back by another member ("post_deleted", the stand-in's name): its card leaves the feeds (SessionFeedAction 1, the network feed's context). */
    @JvmField
    val postDeletedEvent: RealtimeEvent = object : RealtimeEvent()
    {
        override fun getEvents(): Array<String> = arrayOf("post_deleted")

        override fun parseAndProcess(eventName: String, json: String)
        {
            val update = JsonConverter.deserializeInto(json, FeedUpdateData::class.java) ?: return
            SessionFeedAction(update, "feed", PostActivityEvent(), update.postId)()
        }
    }

    /** Reactions on a post changed elsewhere: its stored card takes them and redraws (LambdaDispatch 4, which also tells the post's screen). */
    @JvmStatic
    fun realtimePostReactionUpdate(data: UpdatedReactionsData)
    {
        LambdaDispatch(data, 4)()
    }
}
