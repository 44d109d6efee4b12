package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.data.json.space.FeedQueryListData
import com.syrino.android.features.feed.data.FeedQueryEntryData

/**
 * The feed feature: the space's posts. It tracks the newest post ids on the server and the ones
 * the user last saw, so tabs can show that there is something new.
 */
interface Feed : Feature
{
    /** Ids of the newest posts on the server, newest first, as far as this session knows. */
    val remoteTopFeedIds: MutableList<String>

    /** Ids of the newest posts when the user last looked at the feed. */
    val remoteLastSeenIds: List<String>

    /** The newest posts differ from those the user last saw. */
    val hasFeedNewActivity: Boolean get() = remoteTopFeedIds.isNotEmpty() && remoteTopFeedIds != remoteLastSeenIds

    /** The sort orders the feed offers. */
    val sortData: FeedQueryListData

    /** The post types the feed can be filtered by. */
    val feedFilters: List<FeedQueryEntryData>

    /** The sort orders the feed offers. */
    val feedSorts: List<FeedQueryEntryData> get() = sortData.entries

    /**
     * The feed is one of its space's enabled features (tabs), as the space (the cached one, or the
     * current network) lists them now.
     */
    val isEnabled: Boolean
        get()
        {
            val owner = Spaces.get(parentId) as? OwnableSpace
                ?: (if (Network.hasCurrent()) Network.current().takeIf { it.id == parentId } else null)
            return owner?.isFeatureEnabled(OwnableSpaceFeature.FEED) == true
        }

    fun hasFeedFilters(): Boolean = feedFilters.isNotEmpty()

    fun hasFeedSorts(): Boolean = feedSorts.isNotEmpty()

    /** The sort the feed starts with; null when the space names none. */
    val defaultFeedSortId: String?

    /** Takes the ids the server says the user last saw. */
    fun updateRemoteLastSeen(lastSeen: List<*>)

    /** A post was published in the space: it becomes the newest. */
    fun updateRemoteLastSeen(update: FeedUpdateData)

    /** Tells the screens listening for feed updates to look at [hasFeedNewActivity] again. */
    fun checkFeedForNewActivity()

    companion object
    {
        /** The feed of no space. */
        @JvmField
        val EMPTY: Feed = object : Feed {
            override val parentId: Long get() = -1
            override val remoteTopFeedIds: MutableList<String> = ArrayList()
            override val remoteLastSeenIds: List<String> get() = emptyList()
            override val sortData: FeedQueryListData get() = FeedQueryListData()
            override val feedFilters: List<FeedQueryEntryData> get() = emptyList()
            override val defaultFeedSortId: String? get() = null
            override fun updateRemoteLastSeen(lastSeen: List<*>) {}
            override fun updateRemoteLastSeen(update: FeedUpdateData) {}
            override fun checkFeedForNewActivity() {}
        }
    }
}
