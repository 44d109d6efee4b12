/*
 * Handles a failed reaction command on a comment by undoing the local change made before the
 * command was sent. Kind 0 treats the failure as a failed update and removes the reaction from
 * both UserReactionsRepository and the local reactions list. Any other kind treats it as a failed
 * delete and adds the reaction back to both. In either case onDone runs last, once the repository
 * and the list have been changed back.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType.COMMENT
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import java.io.Serializable
import timber.log.Timber

class SwitchConsumer(
    private val kind: Int,
    private val comment: Comment,
    private val emoji: String?,
    private val userId: String?,
    private val reactions: MutableList<CurrentUserEmojiReactionData>,
    private val onDone: () -> Unit
): MNConsumer<Any?>, Serializable {

    /**
     * The argument is cast to CommandError, so a null or any other value makes the cast throw
     * before anything is rolled back.
     */
    override fun acceptThrows(error: Any?) = when (kind) {
        0 -> (error as CommandError)
            .let { e ->
                Timber.w("Reaction Update Failed: ${e.message}")

                // The update failed, so roll back the cache change
                CurrentUserEmojiReactionData(emoji, userId)
                    .apply {
                        // The rebuilt reaction is tagged with this comment's id and the COMMENT
                        // type before it goes to the repository.
                        targetableId = comment.id
                        targetableType = COMMENT
                    }
                    .let {
                        UserReactionsRepository.removeReaction(it, COMMENT)

                        // Drops every entry whose baseEmoji equals emoji, so duplicates are all
                        // removed; with a null emoji only entries with a null baseEmoji match.
                        reactions.removeIf { currentUserEmojiReactionData ->
                            currentUserEmojiReactionData.baseEmoji == emoji
                        }

                        // Called only after both the repository and the list have been updated.
                        onDone()
                    }
            }
        else -> (error as CommandError)
            .let { e ->
                Timber.w("Reaction Delete Failed: ${e.message}")

                // The delete failed, so put the reaction back into the cache
                CurrentUserEmojiReactionData(emoji, userId)
                    .apply {
                        targetableId = comment.id
                        targetableType = COMMENT
                    }
                    .let {
                        UserReactionsRepository.addReaction(it, COMMENT)
                        // A fresh object is added instead of reusing the one given to the
                        // repository, and add does not check whether the list already holds this
                        // emoji.
                        reactions.add(
                            CurrentUserEmojiReactionData(emoji, userId).apply {
                                targetableId = comment.id
                                targetableType = COMMENT
                            }
                        )
                        onDone()
                    }
            }
        }

}
