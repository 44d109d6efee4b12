package app.ui.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import timber.log.Timber
import java.io.Serializable

/**
 * Success side of a post reaction request. The card already shows the change (it is applied
 * before the request), so only [onDone] runs. [mode] 1: a reaction was set, 0: one was removed.
 */
class ReactionUpdateConsumer(
    val reactionKey: String,
    val reactionLabel: String,
    val onDone: () -> Any?,
    val card: PostCard,
    val mode: Int
) : MNConsumer<PostData>, Serializable {

    override fun acceptThrows(t: PostData) {
        when (mode) {
            0 -> Timber.d("Reaction %s (%s) removed from post %d", reactionLabel, reactionKey, card.postId)
            else -> Timber.d("Reaction %s (%s) set on post %d", reactionLabel, reactionKey, card.postId)
        }
        onDone.invoke()
    }
}
