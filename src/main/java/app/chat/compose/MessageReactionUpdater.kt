/*
 * Forwards a picked reaction to reactionConversation.updateMessageReaction for the message held by
 * messageConversation, and mode decides how the incoming value is read.
 */
package app.chat.compose

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.data.EmojiReactionData

class MessageReactionUpdater(
    private val reactionConversation: Conversation,
    private val messageConversation: Conversation,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        // MODE_EMOJI takes the argument as a plain String. Any other mode casts it to
        // EmojiReactionData and sends its baseEmoji, so a mismatched type throws
        // ClassCastException.
        when (mode) {
            MODE_EMOJI -> reactionConversation.updateMessageReaction(
                messageId = messageConversation.messageData.id,
                reaction = any as String
            )

            else -> reactionConversation.updateMessageReaction(
                messageId = messageConversation.messageData.id,
                reaction = (any as EmojiReactionData).baseEmoji
            )
        }
    }

    companion object {
        private const val MODE_EMOJI: Int = 0
    }
}
