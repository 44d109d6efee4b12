package com.syrino.android.features.chat.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.services.ConversationStarterService

/** The suggested first message of a conversation; blank suggestions count as none. */
interface GetConversationStarterUseCase
{
    operator fun invoke(conversationId: Long, onSuccess: MNConsumer<String?>, onError: MNConsumer<CommandError>)
}

class GetConversationStarterUseCaseImpl(private val service: ConversationStarterService) : GetConversationStarterUseCase
{
    override fun invoke(conversationId: Long, onSuccess: MNConsumer<String?>, onError: MNConsumer<CommandError>) =
        service.getConversationStarter(conversationId, MNConsumer { onSuccess.accept(it.takeIf { text -> text.isNotBlank() }) }, onError)
}
