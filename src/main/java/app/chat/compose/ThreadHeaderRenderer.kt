/*
 * Adds the thread's header item to a LazyListScope when showHeader is set. It wires the
 * conversation's root message to the action callbacks and to the reaction data from model.
 */
package app.chat.compose

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.compose.threadHeader
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.data.Conversation

class ThreadHeaderRenderer(
    private val showHeader: Boolean,
    private val conversation: Conversation,
    private val onReplyClick: (ChatMessageData) -> Unit,
    private val onEditClick: (ChatMessageData) -> Unit,
    private val onDeleteClick: (ChatMessageData) -> Unit,
    private val onReactClick: (ChatMessageData) -> Unit,
    private val model: ChatConversationModel,
    private val messageId: Long,
    private val onUserClick: ((Long) -> Unit)? = null
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        // When showHeader is false, invoke adds nothing to the list.
        if (showHeader) {
            // currentUserReactions is narrowed to this message's entry, and orEmpty yields an
            // empty collection when the map has no key for its id. threadId takes the messageId
            // given to the constructor.
            it.threadHeader(
                conversationMessage = conversation.messageData,
                onReplyClick = onReplyClick,
                onEditClick = onEditClick,
                onDeleteClick = onDeleteClick,
                onReactClick = onReactClick,
                conversation = conversation,
                reachableMilestones = model.reachableMilestonesList,
                addEmojiEnabled = model.isEmojiReactionsEnabled,
                currentUserReactions =
                    model.currentUserReactions[conversation.messageData.id].orEmpty(),
                threadId = messageId,
                onUserClick = onUserClick
            )
        }
    }
}
