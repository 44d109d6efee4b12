package drafts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Success callback of a comment draft sent from the post detail screen. [kind] picks how the
 * saved comment is taken in:
 * - 2: a draft sent again from the row at [position]: the saved comment goes into the screen's
 *   thread (its count follows and the list scrolls to it), then [action] runs.
 */
class DraftCommitCallback(
    val fragment: PostDetailFragment,
    val position: Int,
    val action: MNAction,
    val kind: Int,
) : MNConsumer<CommentData>, Serializable
{
    override fun acceptThrows(t: CommentData)
    {
        when (kind) {
            2 -> {
                Timber.d("Draft comment at row $position saved as comment ${t.id}")
                fragment.handleComment(Comment.create(fragment.currentPostCard(), t))
                MNCallback.safeInvoke(action)
            }
            else -> throw IllegalArgumentException("Unknown DraftCommitCallback kind $kind")
        }
    }
}
