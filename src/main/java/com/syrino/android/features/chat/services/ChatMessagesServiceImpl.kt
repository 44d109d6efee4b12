package com.syrino.android.features.chat.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData

/** Loads the messages of conversations. */
interface ChatMessagesService
{
    fun getMessages(
        conversationId: Long,
        beforeId: Long?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    )
}

class ChatMessagesServiceImpl : ChatMessagesService
{
    override fun getMessages(
        conversationId: Long,
        beforeId: Long?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) = CommandExecutor.execute(null,
        Command("Get Messages of Conversation $conversationId") {
            ChatApi.instance.getMessages(ChatApi.auth(), conversationId, beforeId, perPage)
        },
        onSuccess, onError)
}
