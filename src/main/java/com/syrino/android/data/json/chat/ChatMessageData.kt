package com.syrino.android.data.json.chat

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import java.time.Instant
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * A message of a chat conversation. A message with replies heads a thread of [replyCount]
 * messages.
 *
 * Not here yet: `reactions` (waits for features.reactions.data.EmojiReactionData).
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

    companion object
    {
        /** The local message shown once someone the member invited joined. */
        @JvmStatic
        fun inviteAcceptedChatMessage(): ChatMessageData = localMessage(R.string.s7_hub_chat_invite_accepted)

        /** The local message shown in the chat once the member finished onboarding. */
        @JvmStatic
        fun onboardingSuccessChatMessage(): ChatMessageData = localMessage(R.string.s7_hub_chat_onboarding_success)

        /** A message made on the device (id 0, never sent), by the signed-in user, dated now. */
        private fun localMessage(@StringRes text: Int): ChatMessageData = ChatMessageData().also {
            it.id = 0
            it.text = MBApplication.getContext().getString(text)
            it.createdAt = Instant.now().toString()
            it.user = User.current().toPersonThin()
        }
    }
}
