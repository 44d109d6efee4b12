package com.syrino.android.features.chat.compose.models

import app.callbacks6.MessageReactionsLoader

/** Who reacted with [baseEmoji] to the chat message [messageId] of the conversation [conversationId]. */
class MessageUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    var conversationId: Long = -1
    var messageId: Long = -1

    override suspend fun loadPage(): Any? = MessageReactionsLoader(this)
}
