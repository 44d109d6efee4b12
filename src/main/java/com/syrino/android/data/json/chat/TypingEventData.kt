package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * Realtime notice that someone is typing in a conversation.
 */
class TypingEventData : JsonData()
{
    @SerializedName("conversation_id") var conversationId: Long = -1
    @SerializedName("user") var user: PersonThinData = PersonThinData()

    override fun isEmpty(): Boolean = user.isEmpty()
}
