/*
 * Finishes a post card action by updating local feed state and then invoking the completion action
 * through MNCallback.safeInvoke. Mode 0 logs, sends a delete analytics event and removes the card
 * by post id from the feed. Mode 1 signals removal of the post from the saved-posts feed instance,
 * and any other mode signals adding it to that instance.
 */
package app.ui.actions2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import java.io.Serializable
import timber.log.Timber

/**
 * Completes a post card action.
 * Three modes: DELETE (0), REMOVE_FROM_SAVED (1), and SAVED (other).
 */
class PostSavedActionRunnable(
    val card: PostCard,
    val onComplete: MNAction,
    val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> {
                        // DELETE
                Timber.d("Post Deleted")
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_delete")
                Feed.removeCardByPostId(card.postId)
                MNCallback.safeInvoke(onComplete)
            }
            1 -> {
                        // REMOVE_FROM_SAVED
                Timber.d("Removed Saved Post")
                // Both saved-post branches target the feed instance keyed by
                // SavedPostQuery.generateFeedKey().
                Feed.signalRemovePostFromInstance(SavedPostQuery.generateFeedKey(), card.postId)
                MNCallback.safeInvoke(onComplete)
            }
            else -> {
                        // SAVED
                Timber.d("Saved Post")
                Feed.signalAddPostToInstance(SavedPostQuery.generateFeedKey(), card.postId)
                MNCallback.safeInvoke(onComplete)
            }
        }
    }
}
