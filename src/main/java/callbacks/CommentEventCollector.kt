package callbacks

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.screens.PostCommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the app's events for a comment row of [fragment]'s post detail ([kind] 2, the only kind
 * the screen subscribes with). When the post's reactions changed (a realtime update already put
 * them on the card), the post's row redraws and [commentComponent] shows its comment's reactions
 * again. Other events and other kinds are ignored.
 */
class CommentEventCollector(
    private val commentComponent: CommentComponent,
    private val fragment: PostDetailFragment,
    private val kind: Int,
    private val commentAdapter: PostCommentAdapter,
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        if (kind != 2) return
        if (value is PostReactionsChangedEvent && value.postId == fragment.post.postId) {
            if (!fragment.isViewAvailable()) return
            commentAdapter.notifyItemChanged(0)
            val model = commentComponent.model
            commentComponent.refreshReactions(model.comment.reactions, model.currentUserReactions)
        }
    }
}
