package com.syrino.android.data.json.chat

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.data.models.User
import java.time.Instant
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * A message of a chat conversation. A message with replies heads a thread of [replyCount]
 * messages.
 *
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

    /** What the message holds: "text" (the default), or an attachment kind such as "file" or "image". */
    @SerializedName("type") var type: String = "text"

    /** The file sent with the message (a photo or another file); empty when none. */
    @SerializedName("asset") var asset: AssetData = AssetData()

    /** The message's reactions as the server sent them with it. */
    @SerializedName("reactions") var sentReactions: List<EmojiReactionData> = emptyList()

    /** The message's reactions as the latest realtime update of its conversation or the user's own reaction left them, else as sent. */
    val reactions: List<EmojiReactionData>
        get() = Conversations.findConversationById(conversationId)?.getMessageReactions(id) ?: sentReactions

    /** Seconds since the message was sent (0 while its time is unknown). */
    val ageInSeconds: Long
        get()
        {
            val sent = TimeKeeper.parseInstant(createdAt) ?: return 0L
            return ((TimeKeeper.getInstance().serverTimeMillis - sent.toEpochMilli()) / 1000L).coerceAtLeast(0L)
        }

    fun isReply(): Boolean = parentId > 0

    override fun isEmpty(): Boolean = id < 0

    companion object
    {
        /** The note shown in the chat with a member whose invitation the user accepted. */
        @JvmStatic
        fun inviteAcceptedChatMessage(): ChatMessageData = systemMessage(R.string.s7_chat_invite_accepted_message)

        /** The note shown in the chat once the user finished joining the network. */
        @JvmStatic
        fun onboardingSuccessChatMessage(): ChatMessageData = systemMessage(R.string.s7_chat_onboarding_success_message)

        /** A message of the app itself (not sent by anyone, not on the server), written now. */
        private fun systemMessage(textRes: Int): ChatMessageData = ChatMessageData().also {
            it.text = MBApplication.getContext().getString(textRes)
            it.createdAt = java.time.Instant.ofEpochMilli(TimeKeeper.getInstance().serverTimeMillis).toString()
        }
    }
}
