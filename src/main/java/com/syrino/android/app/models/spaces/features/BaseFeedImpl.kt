/*
 * Holds the feed state shared by network and flex space feeds: the newest post ids on the server
 * and the ids the user last saw, whose difference drives Feed.hasFeedNewActivity. Sort and filter
 * settings are read through the abstract data on each access, so they follow reloads of the space.
 */
package com.syrino.android.app.models.spaces.features

import android.os.Bundle
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.space.FeedQueryListData
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.legacy.BroadcastUtil
import timber.log.Timber

/** The feed of space [parentId], whose feed settings come from the space's current [data]. */
abstract class BaseFeedImpl(override val parentId: Long) : Feed
{
    abstract val data: OwnableSpaceData

    override val remoteTopFeedIds: MutableList<String> = ArrayList()

    override var remoteLastSeenIds: List<String> = emptyList()
        protected set

    override val sortData: FeedQueryListData get() = data.feedSorts
    override val feedFilters: List<FeedQueryEntryData> get() = data.postTypes.entries
    override val defaultFeedSortId: String? get() = data.defaultFeedSortId

    override fun updateRemoteLastSeen(lastSeen: List<*>)
    {
        // Nulls are dropped and other elements turned to strings, so these ids compare with the
        // string ids in remoteTopFeedIds.
        remoteLastSeenIds = lastSeen.mapNotNull { it?.toString() }
        IndicatorsRepository.updateFeedIndicator(parentId, lastSeenFeedIds = remoteLastSeenIds)
    }

    override fun updateRemoteLastSeen(update: FeedUpdateData)
    {
        val postId = update.postId.toString()
        // Removing first keeps each id once: with [b, a] and a new post a, the list becomes [a,
        // b].
        remoteTopFeedIds.remove(postId)
        remoteTopFeedIds.add(0, postId)
        val cap = AppConfig.lastSeenFeedIdsCap
        // A cap of zero or less disables trimming; with cap 3 and four ids, the oldest (last) is
        // dropped.
        while (cap > 0 && remoteTopFeedIds.size > cap) remoteTopFeedIds.removeAt(remoteTopFeedIds.lastIndex)
    }

    override fun checkFeedForNewActivity()
    {
        Timber.d("Feed of space %d: new activity %s", parentId, hasFeedNewActivity)
        // Listeners read hasFeedNewActivity themselves on receiving this broadcast; here it is
        // only logged.
        BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(parentId))
    }

    override fun equals(other: Any?): Boolean = other is BaseFeedImpl && other.javaClass == javaClass && other.parentId == parentId
    override fun hashCode(): Int = parentId.hashCode()
}
