package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

/**
 * Redraws the row of [conversation] (after it was muted, read, renamed ...); a conversation without
 * a row, or one that has left the store (archived), redraws the whole list.
 */
suspend fun ConversationListFragment.ConversationListCoroutine(conversation: Conversation)
{
    val row = rows[conversation.id]?.takeIf { Conversations.findConversationById(conversation.id) != null } ?: return render()
    row.model.apply {
        title = rowTitle(conversation)
        rightCount = conversation.data.unreadCount
        isRightIconFaded = conversation.isMuted
        markDirty()
    }
}
