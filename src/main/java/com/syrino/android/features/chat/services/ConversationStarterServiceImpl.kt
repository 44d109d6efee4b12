package com.syrino.android.features.chat.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor

/** Gets the suggested first message of conversations that have none yet. */
interface ConversationStarterService
{
    fun getConversationStarter(conversationId: Long, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>)
}

class ConversationStarterServiceImpl : ConversationStarterService
{
    override fun getConversationStarter(conversationId: Long, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) =
        CommandExecutor.execute(null,
            Command("Get Conversation Starter of $conversationId") {
                ChatApi.instance.getConversationStarter(ChatApi.auth(), conversationId)
            },
            MNConsumer<ChatApi.ConversationStarterData> { onSuccess.accept(it.text) },
            onError)
}
