/*
 * Handles the result of a comment request or a coursework request in one serializable consumer.
 * The constructor that is used sets mode and fixes the concrete types of target and both
 * callbacks, and acceptThrows casts them back. In mode 0, an edited comment replaces its item in
 * place. A new comment either triggers a refetch of the comment page it belongs to or is added
 * locally, and onSaved gets the comment id. In mode 1, a failed request stores a retry action on
 * the coursework model.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import coursework.CourseworkBinding
import java.io.Serializable

/**
 * Mode 0 handles a saved comment of a [PostDetail]; mode 1 handles a failed request
 * of a [CourseworkCompositeModel].
 */
class CommentSubmitConsumer private constructor(
    val mode: Int,
    val target: Any,
    val isNew: Boolean,
    val subscriptionHandler: SubscriptionHandler,
    val onChildrenFetched: Serializable,
    val onSaved: Serializable
) : MNConsumer<Any?>, Serializable {

    constructor(
        target: PostDetail, isNew: Boolean, subscriptionHandler: SubscriptionHandler,
        onChildrenFetched: MNConsumer<CommandError>, onSaved: MNConsumer<Long>
    ) : this(0, target, isNew, subscriptionHandler, onChildrenFetched, onSaved)

    constructor(
        target: CourseworkCompositeModel, subscriptionHandler: SubscriptionHandler,
        isNew: Boolean, onChildrenFetched: MNAction, onSaved: MNAction
    ) : this(1, target, isNew, subscriptionHandler, onChildrenFetched, onSaved)

    /**
     * In mode 0, t must be CommentData; in mode 1 it must be CommandError. These are casts, so a
     * wrong type throws ClassCastException.
     */
    override fun acceptThrows(t: Any?) {

        val owner = target
        val saved = onSaved
        val failure = onChildrenFetched

        when (mode) {
            0 -> {
                t as CommentData
                owner as PostDetail
                val comment = Comment.create(owner.itemId, t)

                // For an edit, if the comment is not among the loaded items, only the callback and
                // the toast run.
                if (!isNew) {
                    val existingIndex = owner.findCommentIndex(comment.id)

                    if (existingIndex > -1) {
                        (owner.items[existingIndex] as CommentItem).comment = comment
                    }

                    // onSaved receives the comment id whether or not a loaded item matched.
                    MNCallback.safeInvoke(saved as MNConsumer<Long>, comment.id)

                    // The "edited" toast is skipped while the comment's video is still processing.
                    if (!comment.isVideoProcessing) {
                        ToastUtil.showDefault(R.string.toast_comment_edited)
                    }
                    return
                }

                // Reload the affected comment page when it was already fetched, else add the comment locally
                if (comment.isParent) {
                    // -1L is the key for top-level comments. If that list was already fetched, its
                    // stored size is removed and the whole list is fetched again. CommentIdAction
                    // passes the onSaved callback and the comment to the fetch's completion.
                    if (owner.getChildrenSize(-1L) > 0) {
                        owner.childrenSizes.remove(-1L)
                        owner.fetchComments(
                            subscriptionHandler,
                            CommentIdAction(saved as MNConsumer<Long>, comment, 0),
                            failure as MNConsumer<CommandError>
                        )
                    } else {
                        // When nothing is loaded under this key, the comment is added locally and
                        // onSaved gets its id at once.
                        owner.addComment(t)
                        MNCallback.safeInvoke(saved as MNConsumer<Long>, comment.id)
                    }
                } else {
                    // Replies are keyed by parentId. For example, a reply under parent 42 with 3
                    // loaded children removes key 42 and fetches that parent's children again.
                    if (owner.getChildrenSize(comment.parentId) > 0) {
                        owner.childrenSizes.remove(comment.parentId)
                        owner.fetchChildComments(
                            subscriptionHandler,
                            comment.parentId,
                            CommentIdAction(saved as MNConsumer<Long>, comment, 1),
                            failure as MNConsumer<CommandError>
                        )
                    } else {
                        owner.addComment(t)
                        MNCallback.safeInvoke(saved as MNConsumer<Long>, comment.id)
                    }
                }
                // Runs on all four new-comment paths, even when a refetch has not finished yet.
                if (!comment.isVideoProcessing) {
                    ToastUtil.showDefault(R.string.toast_comment_added)
                }
                return
            }
            else -> {
            }
        }
        // Reached in every mode except 0. These casts need the types that the coursework
        // constructor passes.
        t as CommandError
        failure as MNAction
        saved as MNAction
        owner as CourseworkCompositeModel
        // Only stores a CourseworkBinding built from the same arguments as retryAction; nothing is
        // retried here.
        owner.retryAction = CourseworkBinding(
            owner,
            subscriptionHandler,
            isNew,
            failure,
            saved
        )
    }
}
