/*
 * Suspends until one page of a post's reactions for a base emoji has loaded, turning the
 * callback-based network call into a coroutine result. ActionCallback kind 2 appends the page,
 * advances page and completes the shared deferred with Success. DeferredResultCallback kind 6
 * holds the same deferred, and only the first completion counts.
 */
package app.callbacks6

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import app.reactions.DeferredResultCallback
import kotlinx.coroutines.CompletableDeferred

suspend fun PostReactionsLoader(postLikesPageableModel: PostUsersReactionsPageableModel): Any? {
    val deferred = CompletableDeferred<Any?>()
    NetworkPresenter.getPostUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), postLikesPageableModel.spaceId,
            postLikesPageableModel.postId,
            postLikesPageableModel.baseEmoji, postLikesPageableModel.page,
            postLikesPageableModel.perPage, ActionCallback(postLikesPageableModel, deferred, 2), DeferredResultCallback(deferred, 6)
    )
    return deferred.await()
}
