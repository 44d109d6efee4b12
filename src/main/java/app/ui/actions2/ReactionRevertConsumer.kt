/*
 * Handles a failed reaction request by logging the error message and reapplying the reaction to
 * the card with the add flag inverted. Mode 0 logs a deletion failure and any other mode an update
 * failure, but both replace the post's reactions with processReactionUpdate called with the
 * opposite of addReaction, then call onDone.
 */
package app.ui.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import java.io.Serializable
import timber.log.Timber

class ReactionRevertConsumer(
	val mode: Int,
	val card: PostCard,
	val reactionKey: String,
	val reactionLabel: String,
	val onDone: () -> Any?,
	val addReaction: Boolean
) : MNConsumer<Any?>, Serializable {

	override fun acceptThrows(response: Any?) {
		val error = response as CommandError

		when (mode) {
			0 -> {
				Timber.w("Failed to delete reaction: ${error.message}")
				card.post.reactions =
					processReactionUpdate(
						card.post.reactions,
						reactionKey,
						reactionLabel,
						!addReaction
					)
				onDone.invoke()
			}
			else -> {
				Timber.w("Failed to update reaction: ${error.message}")
				card.post.reactions =
					processReactionUpdate(
						card.post.reactions,
						reactionKey,
						reactionLabel,
						!addReaction
					)
				onDone.invoke()
			}
		}
	}
}
