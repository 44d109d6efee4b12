package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * A message of a chat conversation. A message with replies heads a thread of [replyCount]
 * messages.
 *
 * Not here yet: `reactions` (waits for features.reactions.data.EmojiReactionData) and the
 * canned system messages inviteAcceptedChatMessage()/onboardingSuccessChatMessage() (they wait
 * for their string resources).
 */
class ChatMessageData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("conversation_id") var conversationId: Long = -1
    @SerializedName("parent_id") var parentId: Long = -1
    @SerializedName("text") var text: String = ""
    @SerializedName("created_at") var createdAt: String = ""
    @SerializedName("user") var user: PersonThinData = PersonThinData()
    @SerializedName("reply_count") var replyCount: Int = 0

    fun isReply(): Boolean = parentId > 0

    override fun isEmpty(): Boolean = id < 0
}
