/*
 * Handles a post submission response, which it casts to PostData. When updateFeeds is false it
 * resets filters and sorting on the current network's space feeds and on the target space's feeds,
 * marking each changed instance stale. It stores the new card directly only when no query changed.
 * A toast is shown for posts whose status is posted, and then onComplete runs.
 */
package app.ui.actions2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class PostSubmitConsumer(
    val updateFeeds: Boolean,
    val spaceId: Long,
    val onComplete: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(response: Any?) {
        val postData = response as PostData

        if (!updateFeeds) {
            var queryUpdated = false

            // Clear filters and sorting on the network's feeds
            for (instance in Feed.getFeedInstances(Network.current().id, -1L)) {
                val query = instance.query as? SpaceFeedQuery
                if (query != null && query.clearFiltersAndSorting()) {
                    instance.signalCollectionStale()
                    queryUpdated = true
                }
            }

            // Also clear the feeds of the posted-to space when it isn't the network
            if (Network.current().id != spaceId) {
                for (instance in Feed.getFeedInstances(spaceId, -1L)) {
                    val query = instance.query as? SpaceFeedQuery
                    if (query != null && query.clearFiltersAndSorting()) {
                        instance.signalCollectionStale()
                        queryUpdated = true
                    }
                }
            }

            // If any instance was marked stale the card is not stored here; only when no query
            // changed is the card built from the response passed to storeCard.
            if (!queryUpdated) {
                Feed.storeCard(FeedCard.createFromPostData(postData), true)
            }
        }

        // Show toast if feed post is being posted
        if (!updateFeeds && postData.status == "posted") {
            ToastUtil.showDefault(R.string.create_post_posted_toast)
        }

        onComplete.run()
    }
}
