package com.syrino.android.features.chat.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.services.ChatMessagesService

/** The next (older) page of a conversation's messages. */
interface GetMessagesUseCase
{
    operator fun invoke(
        conversationId: Long,
        beforeId: Long?,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    )
}

class GetMessagesUseCaseImpl(
    private val service: ChatMessagesService,
    private val perPage: Int = DEFAULT_PER_PAGE,
) : GetMessagesUseCase
{
    override fun invoke(
        conversationId: Long,
        beforeId: Long?,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) = service.getMessages(conversationId, beforeId?.takeIf { it > 0 }, perPage, onSuccess, onError)

    companion object
    {
        const val DEFAULT_PER_PAGE = 30
    }
}
