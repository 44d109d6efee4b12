/*
 * A serializable action that dismisses a post. It logs an analytics event, drops the card from the
 * feed unless the type is MUTE, records the blacklist type for the post on the user and then runs
 * onComplete.
 */
package app.actions4

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed

import java.io.Serializable

class BlacklistPostAction(
    val blacklistType: BlacklistTypes,
    val postId: Long,
    val user: User,
    val onComplete: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        LegacyAnalytics.sendGAEvent(
            "user_gesture_interaction",
            "button_pressed",
            "post_dismiss"
        )
        // Muted posts stay in the feed; other blacklist types remove the card.
        if (blacklistType != BlacklistTypes.MUTE) {
            Feed.removeCardByPostId(postId)
        }
        // Keyed by post id, so blacklisting the same post again replaces the earlier type.
        user.userData.blacklistedPostsMap[postId] = blacklistType
        onComplete.run()
    }
}
