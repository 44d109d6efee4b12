/*
 * Refreshes a conversation and then calls back, in the form of a suspend function that takes a
 * scope.
 */
package com.syrino.android.contexts

import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.CoroutineScope

/** Reloads [conversation], then runs [onComplete], in the launching scope. */
class RefreshConversationCoroutine(
    conversation: Conversation,
    onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    private val refreshThenCallback = RefreshThenCallbackCoroutine(conversation, onComplete)

    /**
     * Runs the wrapped work directly, whichever scope is passed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        refreshThenCallback()
    }
}
