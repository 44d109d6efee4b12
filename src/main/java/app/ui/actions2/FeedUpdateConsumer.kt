/*
 * Handles the result of fetching a space for a realtime feed update. In mode 0 it records the
 * update's remote last-seen state on the space's feed feature and may recheck for new activity;
 * any other mode treats the response as a CommandError and logs a warning with the space id.
 */
package app.ui.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedUpdateData
import java.io.Serializable
import timber.log.Timber

/**
 * Handles realtime feed update response for a space.
 * Mode 0 = success, other = error.
 */
class FeedUpdateConsumer(
    val feedUpdate: FeedUpdateData,
    val mode: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(response: Any?) {
        when (mode) {
            0 -> {
                val space = response as OwnableSpace
                val feedFeature = space.feedFeature

                feedFeature.updateRemoteLastSeen(feedUpdate)

                // The recheck runs only when there are no remote top feed ids yet or new activity
                // is already flagged.
                if (feedFeature.remoteTopFeedIds.isEmpty() || space.feedFeature.hasFeedNewActivity) {
                    feedFeature.checkFeedForNewActivity()
                }
            }
            else -> {
                val ex = response as CommandError
                Timber.w("Failed fetching Space ${feedUpdate.spaceId} in Feed.realtimeFeedUpdate()")
            }
        }
    }
}
