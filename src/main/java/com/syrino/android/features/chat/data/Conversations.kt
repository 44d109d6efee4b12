package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ConversationData
import timber.log.Timber

/**
 * The conversations known in the current session, by id. Screens and realtime updates register
 * and update them here; the cache is cleared when a session starts or ends.
 */
object Conversations
{
    private val conversations: MutableMap<Long, Conversation> = linkedMapOf()

    @JvmStatic
    fun findConversationById(id: Long): Conversation? = conversations[id]

    @JvmStatic
    fun findConversation(id: Long): Conversation? = findConversationById(id)

    @JvmStatic
    fun getConversation(id: Long): Conversation? = findConversationById(id)

    @JvmStatic
    fun registerConversation(conversation: Conversation)
    {
        conversations[conversation.id] = conversation
    }

    /**
     * Stores server payloads: a known conversation takes the new data, an unknown one is added as
     * a private conversation.
     */
    @JvmStatic
    fun storeConversations(vararg data: ConversationData)
    {
        for (item in data)
        {
            if (item.isEmpty()) continue
            val known = conversations[item.id]
            if (known != null)
            {
                known.applyConversationData(item)
            }
            else
            {
                conversations[item.id] = Conversation(item)
            }
        }
    }

    @JvmStatic
    fun cacheConversations(vararg data: ConversationData) = storeConversations(*data)

    @JvmStatic
    fun removeConversationById(id: Long)
    {
        conversations.remove(id)
    }

    @JvmStatic
    fun clear()
    {
        Timber.d("Clearing ${conversations.size} cached conversations")
        conversations.clear()
    }
}
