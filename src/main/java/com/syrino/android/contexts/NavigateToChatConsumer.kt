/*
 * Receives a fetched conversation and sends a NavigateToChat command for it. Before sending, it
 * carries the go-to-message target over from the conversation captured at construction. Completion
 * and error callbacks are passed through unchanged.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

class NavigateToChatConsumer(
    private val conversation: Conversation,
    private val animated: Boolean,
    private val replaceStack: Boolean,
    private val onComplete: () -> Unit,
    private val consumer: MNConsumer<CommandError>
): MNConsumer<Any>, Serializable {
    override fun acceptThrows(data: Any) {
        // The data must be a Conversation, or the cast throws. The received object is changed in
        // place, not copied.
        val passedInConvo = (data as Conversation).apply {
            goToMessageData = conversation.goToMessageData.let {
                Conversation.GoToMessageData(
                    messageId = it.messageId,
                    replyToId = conversation.messageId ?: it.replyToId
                )
            }
        }
        // replaceStack is passed on as inputFocused.
        sendNavigationCommand(
            NavigateToChat(
                passedInConvo,
                animated,
                inputFocused = replaceStack,
                onSuccess = onComplete,
                onError = consumer
            )
        )
    }
}
