/*
 * Opens a chat at a conversation's root. It looks up the root conversation by id through
 * Conversations.getOrFetch, then hands the result to NavigateToChatConsumer, which sends the
 * navigation command. Lookup errors go straight to the given consumer.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

class FetchRootConversationCoroutine(
    private val activity: MainActivity,
    private val conversation: Conversation,
    private val consumer: MNConsumer<CommandError>,
    private val openAsNew: Boolean,
    private val animate: Boolean,
    private val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        // The root id is looked up, not the conversation itself. The original conversation still
        // goes to the consumer so that its go-to-message data can be copied onto the fetched root.
        val rootId = conversation.rootConversationId
        Conversations.getOrFetch(
            activity,
            rootId,
            onError = consumer,
            onSuccess = NavigateToChatConsumer(conversation, openAsNew, animate, onComplete, consumer)
        )
    }
}
