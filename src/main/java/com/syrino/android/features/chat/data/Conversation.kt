package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ConversationData
import java.io.Serializable

/**
 * One chat conversation: the latest server [data] for it, where it lives ([type]) and, for a
 * thread, the conversation it belongs to ([rootConversationId], its own id otherwise).
 */
class Conversation(
    data: ConversationData,
    val type: ConversationType = ConversationType.PRIVATE,
    rootConversationId: Long = -1
) : Serializable
{
    var data: ConversationData = data
        private set

    val id: Long
        get() = data.id

    val rootConversationId: Long = if (rootConversationId >= 0) rootConversationId else data.id

    val isThread: Boolean
        get() = type == ConversationType.CONVERSATION_THREAD

    var isMuted: Boolean = false

    /**
     * Replaces the stored data with a newer payload of the same conversation; payloads of other
     * conversations are ignored.
     */
    fun applyConversationData(newData: ConversationData)
    {
        if (newData.id == id)
        {
            data = newData
        }
    }

    override fun toString(): String = "Conversation(id=$id, type=$type, root=$rootConversationId)"

    companion object
    {
        @JvmStatic
        fun empty(): Conversation = Conversation(ConversationData())
    }
}
