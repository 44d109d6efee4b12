package com.syrino.android.features.chat.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.chat.data.Conversation

/** What a conversation's screen knows about its conversation beyond the conversation itself. */
class BaseConversationDetailModel(val conversation: Conversation) : ViewModel()
{
    val conversationId: Long
        get() = conversation.id

    /** Who the member writes to, as the composer's hint names them. */
    val messageRecipient: String
        get() = if (conversation.isThread) conversation.messageData.user.getFullName().ifBlank { conversation.data.name }
        else conversation.data.name

    class Factory(private val conversation: Conversation) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T
        {
            if (modelClass != BaseConversationDetailModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return BaseConversationDetailModel(conversation) as T
        }
    }
}
