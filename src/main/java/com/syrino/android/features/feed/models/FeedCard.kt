package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.ThemeData
import java.io.Serializable
import timber.log.Timber

/**
 * One item of a feed, holding the server's feed data. Cards are passed between screens as
 * arguments, so they are serializable; the change listeners of the components showing a card are
 * not carried along.
 */
open class FeedCard(feedData: FeedData) : Serializable
{
    companion object
    {
        private const val serialVersionUID = 1L

        /** The card for a feed item; its post type picks the card class. */
        @JvmStatic
        fun createFromFeedData(feedData: FeedData): FeedCard = PostCard.create(feedData)

        /** The card for a post fetched on its own, outside any feed. */
        @JvmStatic
        fun createFromPostData(postData: PostData): FeedCard = PostCard.create(postData)

        /** The card for a search result's post. */
        @JvmStatic
        fun createFromSearchResultData(result: SearchResultData): FeedCard = PostCard.create(result.post)
    }

    /** Replaced as a whole only through the subclasses' update paths, which then notify. */
    var feedData: FeedData = feedData
        protected set

    /** The feed item's id, as the server gives it. */
    val id: String
        get() = feedData.id

    /**
     * The space the card belongs to: the space its post was posted in, or the network when that
     * space is not known here (network posts, or a space not cached).
     */
    open val contextSpace: OwnableSpace
        get()
        {
            val space = OwnableSpace.get(feedData.post.spaceTag.id)
            return if (space === OwnableSpace.EMPTY) Network.current() else space
        }

    /** The theme the card is drawn with: its space's. */
    val contextTheme: ThemeData
        get() = contextSpace.theme

    @Transient
    private var changeListeners: MutableList<MNAction>? = null

    /** [listener] runs after each change of the card's data, until removed. */
    fun addOnChangeListener(listener: MNAction)
    {
        val listeners = changeListeners ?: mutableListOf<MNAction>().also { changeListeners = it }
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeOnChangeListener(listener: MNAction)
    {
        changeListeners?.remove(listener)
    }

    /**
     * Tells the components showing this card that its data changed. A copy of the list is walked,
     * so a listener may remove itself.
     */
    fun notifyChange()
    {
        val listeners = changeListeners?.toList() ?: return
        Timber.d("Card [$id] changed, notifying ${listeners.size} listener(s)")
        listeners.forEach { it.run() }
    }

    /**
     * Called after [feedData] or its post was replaced, before listeners are notified; subclasses
     * drop whatever they derived from the old data here.
     */
    open fun onFeedDataUpdated() {}

    /** A placeholder card with no post behind it (e.g. a new draft's "original post"). */
    fun isEmpty(): Boolean = feedData.post.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    override fun toString() = "Feed ID: $id; Class Type: ${javaClass.simpleName}"
}
