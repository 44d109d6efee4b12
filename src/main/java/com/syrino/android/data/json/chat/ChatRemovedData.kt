/*
 * Gson fills the three ids from a removal event, and any id that is not set stays at -1.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that a chat message was deleted.
 */
class ChatRemovedData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("conversation_id") var conversationId: Long = -1
    @SerializedName("parent_id") var parentId: Long = -1

    /**
     * Only the message's own id decides emptiness, so a notice with just conversation and parent
     * ids counts as empty.
     */
    override fun isEmpty(): Boolean = id < 0
}
