package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation

/**
 * Redraws the row of [conversation] (after it was muted, read, renamed ...); a conversation without
 * a row redraws the whole list.
 */
suspend fun ConversationListFragment.ConversationListCoroutine(conversation: Conversation)
{
    val row = rows[conversation.id] ?: return render()
    row.model.apply {
        title = rowTitle(conversation)
        rightCount = conversation.data.unreadCount
        isRightIconFaded = conversation.isMuted
        markDirty()
    }
}
