package com.syrino.android.app.realtime.events

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedUpdateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import timber.log.Timber

/**
 * Activity on the feeds the signed-in user reads, as the realtime session reports it. Updates are
 * queued by [onFeedUpdate] and taken in order, one at a time, by the coroutine that
 * [app.realtime.coroutines.UserActivityCoroutine] runs in [scope] (on the main thread, where the
 * feeds' screens read them).
 */
class UserActivityEvent(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    private val updates = Channel<FeedUpdateData>(Channel.UNLIMITED)

    /** Queues a feed change for the activity coroutine. */
    suspend fun onFeedUpdate(data: FeedUpdateData)
    {
        updates.send(data)
    }

    /** Takes the queued feed changes in order until [close]; each one becomes its space's newest post. */
    suspend fun processUpdates()
    {
        for (update in updates)
        {
            val space = Spaces.get(update.spaceId) as? OwnableSpace
            if (space == null)
            {
                Timber.d("Feed update for space %d, which is not loaded", update.spaceId)
                continue
            }
            val feed = space.getFeedFeature()
            feed.updateRemoteLastSeen(update)
            feed.checkFeedForNewActivity()
        }
    }

    /** Stops taking updates (the session ended). */
    fun close()
    {
        updates.close()
        scope.cancel()
    }
}
