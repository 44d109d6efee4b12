/*
 * Adapts the chat message list to a LazyListScope lambda. The constructor captures the messages,
 * callbacks, flags and conversation model, and invoke passes them on to messagesListBody.
 */
package app.chat.compose

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.compose.messagesListBody
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.data.EmojiReactionData

class MessagesListRenderer(
    private val messages: List<ChatMessageData>,
    private val onReplyClick: (ChatMessageData) -> Unit,
    private val onEditClick: (ChatMessageData) -> Unit,
    private val onDeleteClick: (ChatMessageData) -> Unit,
    private val canReply: Boolean,
    private val conversation: Conversation,
    private val canReact: Boolean,
    private val onReactClick: (ChatMessageData) -> Unit,
    private val onReactionsClick: (EmojiReactionData) -> Unit,
    private val model: ChatConversationModel,
    private val threadId: Long,
    private val onUserClick: ((Long) -> Unit)? = null
) : (LazyListScope) -> Unit {
    /**
     * The milestone, emoji-enabled and current-reaction arguments are read from model each time
     * invoke runs, not at construction, so they reflect the model as it is when the list is built.
     * onUserClick stays null unless the caller supplies it, and threadId is passed through
     * unchanged.
     */
    override fun invoke(it: LazyListScope) {
        it.messagesListBody(
            messages,
            onReplyClick,
            onEditClick,
            onDeleteClick,
            canReply,
            conversation,
            canReact,
            onReactClick,
            onReactionsClick,
            reachableMilestones = model.reachableMilestonesList,
            addEmojiEnabled = model.isEmojiReactionsEnabled,
            currentUserReactions = model.currentUserReactions,
            threadId = threadId,
            onUserClick = onUserClick
        )
    }
}
