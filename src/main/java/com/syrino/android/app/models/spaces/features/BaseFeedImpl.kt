package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Feed
import timber.log.Timber

/**
 * The feed of space [parentId]. It keeps the feed item ids the server last reported as seen
 * (realtime feed updates), which the new-activity check compares with the feed's top items.
 */
open class BaseFeedImpl(override val parentId: Long) : Feed
{
    /** The ids of the feed items last seen, as the server reported them; empty until reported. */
    var remoteLastSeenFeedIds: List<String> = emptyList()
        private set

    /** Takes the server's list of last seen feed item ids. */
    fun updateRemoteLastSeen(lastSeen: List<*>)
    {
        remoteLastSeenFeedIds = lastSeen.mapNotNull { it?.toString() }
        Timber.d("Feed of space %d: %d last seen items", parentId, remoteLastSeenFeedIds.size)
    }
}
