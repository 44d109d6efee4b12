package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.PostCommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Actions of SwitchingConsumer's branches; [mode] picks the body and the four values carry what
 * it needs:
 *
 *   2 — retry of a coursework refresh ([first] the model, [second] its subscription handler,
 *       [third] the refresh, [fourth] the completion): the retry is used up, the refresh runs
 *       again and then completion is reported,
 *   7 — the replies of a comment thread were loaded ([first] the comment's component, [second]
 *       the post's comment adapter, [third] the post detail screen, [fourth] the comment's model),
 *   9 — the RSVP fallback of an event ([second] the pending answer, [third] the RSVP consumer,
 *       [fourth] whether it is for the whole event): a missing answer becomes "not going", then
 *       the RSVP goes ahead.
 */
class SwitchingAction(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (mode) {
            2 -> {
                val model = first as CourseworkCompositeModel
                model.retryAction = null
                (third as MNAction).run()
                (fourth as MNAction).run()
            }
            7 -> {
                val component = first as CommentComponent
                val adapter = second as PostCommentAdapter
                val fragment = third as PostDetailFragment
                val commentModel = fourth as CommentModel
                Timber.d("Replies of comment [%d] loaded", commentModel.comment.id)
                component.model.markIdle()
                if (fragment.isAdded) {
                    adapter.notifyDataSetChanged()
                }
            }
            9 -> {
                val pending = second as Ref.ObjectRef<RsvpResponse?>
                if (pending.element == null || pending.element == RsvpResponse.NONE) {
                    pending.element = RsvpResponse.NO
                }
                (third as MNConsumer<Any?>).accept(fourth as Boolean?)
            }
            else -> throw IllegalArgumentException("SwitchingAction: unknown mode $mode")
        }
    }
}
