package app.chat.compose

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation

/**
 * A tap on the sender line of a thread's root message: [kind] 0 is the line itself, 1 its "more"
 * button. Either hands the thread's message to [onClick]; a null [onClick] does nothing.
 */
class ConversationActionCallback(
    private val onClick: ((ChatMessageData) -> Unit)?,
    private val conversation: Conversation,
    private val kind: Int,
) : () -> Unit
{
    override fun invoke()
    {
        when (kind)
        {
            0, 1 -> onClick?.invoke(conversation.messageData)
            else -> throw IllegalArgumentException("Unknown conversation action kind $kind")
        }
    }
}
