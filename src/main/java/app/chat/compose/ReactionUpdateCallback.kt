/*
 * Applies a tapped reaction to one message. Each call looks up the conversation by the stored
 * conversation's rootConversationId and, if one is found, updates the reaction on the stored
 * message's id. Selector 0 expects EmojiReactionData and uses its base emoji; any other selector
 * expects the emoji as a raw String. A failed lookup makes the call do nothing.
 */
package app.chat.compose

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.reactions.data.EmojiReactionData

class ReactionUpdateCallback(
    val conversation: Conversation,
    val message: ChatMessageData,
    val selector: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        return when (selector) {
            0 -> invoke(p1 as EmojiReactionData)
            else -> invoke(p1 as String)
        }
    }

    fun invoke(reactionEmoji: EmojiReactionData) {
        // The lookup runs on every call rather than once at construction, so it uses whatever
        // conversation is registered under the root id at tap time.
        Conversations.findConversationById(conversation.rootConversationId)
            ?.updateMessageReaction(
                message.id,
                reactionEmoji.baseEmoji
            )
    }

    fun invoke(reactionEmoji: String) {
        Conversations.findConversationById(conversation.rootConversationId)
            ?.updateMessageReaction(
                message.id,
                reactionEmoji
            )
    }
}
