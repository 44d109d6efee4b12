/*
 * Turns callback-based NetworkPresenter calls into suspending results. Each method creates a
 * CompletableDeferred and registers the call with FragmentNavigator.subscriptionHandler. It passes
 * success and error callbacks that complete the deferred as SimpleResult.Success or
 * SimpleResult.Error, then suspends on await until one of them fires.
 */
package com.syrino.android.features.reactions.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import kotlinx.coroutines.CompletableDeferred

class ReactionsServiceImpl : ReactionsService {

    override suspend fun fetchCurrentUserPostReactions(
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError> {
        // complete only takes the first value, so if both callbacks fired, the later one would be
        // ignored.
        val deferred = CompletableDeferred<SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>>()
        NetworkPresenter.getCurrentUserPostReactions(
            FragmentNavigator.subscriptionHandler,
            page,
            perPage,
            { result -> deferred.complete(SimpleResult.Success(result)) },
            { error -> deferred.complete(SimpleResult.Error(error)) },
        )
        // Suspends until a callback completes the deferred; if neither ever fires, the caller
        // stays suspended until its coroutine is cancelled.
        return deferred.await()
    }

    override suspend fun fetchCurrentUserCommentReactions(
        postId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>>()
        // Comment reactions are scoped by postId, which is passed ahead of the paging values.
        NetworkPresenter.getCurrentUserCommentReactions(
            FragmentNavigator.subscriptionHandler,
            postId,
            page,
            perPage,
            { result -> deferred.complete(SimpleResult.Success(result)) },
            { error -> deferred.complete(SimpleResult.Error(error)) },
        )
        return deferred.await()
    }

    override suspend fun fetchCurrentUserChatReactions(
        conversationId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>>()
        // Chat reactions use the message-reaction request, scoped by conversationId.
        NetworkPresenter.getCurrentUserMessageReactions(
            FragmentNavigator.subscriptionHandler,
            conversationId,
            page,
            perPage,
            { result -> deferred.complete(SimpleResult.Success(result)) },
            { error -> deferred.complete(SimpleResult.Error(error)) },
        )
        return deferred.await()
    }
}
