package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.chat.ChatMessageData

/**
 * Realtime notice that a reply was posted in a thread: the thread's parent message, now carrying
 * its new reply count, and the reply itself.
 */
class ChatMessageReplyData : JsonData() {
    @SerializedName("parent_message") var parentMessage: ChatMessageData = ChatMessageData()
    @SerializedName("reply") var reply: ChatMessageData = ChatMessageData()

    override fun isEmpty(): Boolean = parentMessage.isEmpty()
}
