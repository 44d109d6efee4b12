package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a thread's root conversation: fetches it and navigates to it, reporting fetch and
 * navigation errors to [onError] and success to [onSuccess].
 */
class ShowThreadParentCoroutine(
    private val activity: MainActivity,
    private val conversation: Conversation,
    private val onError: MNConsumer<CommandError>,
    private val refreshConversation: Boolean,
    private val inputFocused: Boolean,
    private val onSuccess: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FetchRootConversationCoroutine(activity, conversation, onError, refreshConversation, inputFocused, onSuccess)()
    }
}
