package app.compose.lambdas2

import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.utils.runNavigationCommand
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Opens the conversation of a chat message from [dialog]'s scope: the cached conversation when
 * there is one, otherwise one built from the message's conversation id and refreshed on the way.
 * [onSuccess] runs once the chat is shown, [onError] gets the navigation's error.
 */
class ChatLaunchLambda(
    val dialog: Fragment,
    val chat: ChatMessageData,
    val onSuccess: () -> Any?,
    val onError: (Any?) -> Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val cached = Conversations.findConversationById(chat.conversationId)
        val conversation = cached ?: Conversation(ConversationData().apply { id = chat.conversationId })
        Timber.d("Opening conversation %d from %s", conversation.id, dialog.javaClass.simpleName)
        runNavigationCommand(
            NavigateToChat(
                conversation,
                refreshConversation = cached == null,
                onSuccess = { onSuccess() },
                onError = MNConsumer { onError(it) }
            )
        )
    }
}
