/*
 * Suspends until one page of a comment's reactions for a base emoji has loaded, turning the
 * callback-based network call into a coroutine result. ActionCallback kind 0 appends the page to
 * the model, advances page and completes the shared deferred with Success. DeferredResultCallback
 * kind 4 holds the same deferred, and only the first completion takes effect.
 */
package app.callbacks6

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import app.reactions.DeferredResultCallback
import kotlinx.coroutines.CompletableDeferred

suspend fun CommentReactionsLoader(commentLikesPageableModel: CommentUsersReactionsPageableModel): Any? {
    val deferred = CompletableDeferred<Any?>()
    // Requests the model's current page. Kind 0 advances it on success, so the next call fetches
    // the following page.
    NetworkPresenter.getCommentUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), commentLikesPageableModel.postId,
            commentLikesPageableModel.commentId,
            commentLikesPageableModel.baseEmoji, commentLikesPageableModel.page,
            commentLikesPageableModel.perPage, ActionCallback(commentLikesPageableModel, deferred, 0), DeferredResultCallback(deferred, 4)
    )
    return deferred.await()
}
