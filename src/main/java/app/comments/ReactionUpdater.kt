package app.comments

import com.syrino.android.features.detail.comments.components.CommentComponent
import java.io.Serializable

/**
 * Runs when a comment's reaction change has been answered by the server: the component is
 * redrawn from the comment's reactions and the user's own [userReactions]. [mode] 1 is the
 * reaction picker of a comment.
 */
class ReactionUpdater(
    val component: CommentComponent,
    val userReactions: List<*>,
    val mode: Int
) : () -> Unit, Serializable {

    override fun invoke() {
        when (mode) {
            else -> component.refreshReactions(component.model.reactions, userReactions)
        }
    }
}
