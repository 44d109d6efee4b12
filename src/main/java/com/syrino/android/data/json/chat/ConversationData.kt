package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * A chat conversation. An id of -1 marks one made on the device that the server has not stored
 * yet.
 */
class ConversationData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("member_count") var memberCount: Int = 0
    @SerializedName("users") var users: List<PersonThinData> = emptyList()
    @SerializedName("unread_count") var unreadCount: Int = 0
    /** For a thread, the message it hangs from. */
    @SerializedName("message_id") var messageId: Long? = null

    override fun isEmpty(): Boolean = id < 0 && users.isEmpty()
}
