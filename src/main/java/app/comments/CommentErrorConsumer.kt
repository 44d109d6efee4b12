package app.comments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of a request made for a comment's component: the component leaves its busy state and
 * the error is shown. [mode] 6 is the fetch of a thread's replies.
 */
class CommentErrorConsumer(val component: CommentComponent, val mode: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        component.model.markIdle()
        when (mode) {
            6 -> Timber.w("Could not load the replies of comment %d: %s", component.model.comment.id, t.message)
            else -> Timber.w("Comment request failed: %s", t.message)
        }
        DialogUtil.showError(t)
    }
}
