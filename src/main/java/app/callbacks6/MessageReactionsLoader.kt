/*
 * Suspends until one page of a message's reactions for a base emoji has loaded, bridging the
 * callback-based network call to a coroutine. ActionCallback kind 1 appends the page to the model,
 * advances page and completes the shared deferred with Success. DeferredResultCallback kind 5
 * completes the same deferred otherwise, and whichever completes first sets the returned value.
 */
package app.callbacks6

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import app.reactions.DeferredResultCallback
import kotlinx.coroutines.CompletableDeferred

suspend fun MessageReactionsLoader(messageUsersReactionsPageableModel: MessageUsersReactionsPageableModel): Any? {
    val deferred = CompletableDeferred<Any?>()
    NetworkPresenter.getUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), messageUsersReactionsPageableModel.conversationId,
            messageUsersReactionsPageableModel.messageId,
            messageUsersReactionsPageableModel.baseEmoji, messageUsersReactionsPageableModel.page,
            messageUsersReactionsPageableModel.perPage, ActionCallback(messageUsersReactionsPageableModel, deferred, 1), DeferredResultCallback(deferred, 5)
    )
    return deferred.await()
}
