package com.syrino.android.features.chat.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.reactions.data.UserReactionsRepository
import timber.log.Timber
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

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

    /** For a thread, the message it hangs from; null for other conversations. */
    val messageId: Long?
        get() = data.messageId

    /** Where the conversation scrolls to when it opens. */
    var goToMessageData: GoToMessageData = GoToMessageData()

    /** A message to show ([messageId]) and the message it answers ([replyToId]). */
    data class GoToMessageData(val messageId: Long? = null, val replyToId: Long? = null) : Serializable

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

    /** Fetches this conversation again and takes the new data; throws the [CommandError] when that fails. */
    suspend fun refresh()
    {
        val fresh = suspendCoroutine { continuation ->
            NetworkPresenter.getConversation(null, id,
                MNConsumer<ConversationData> { continuation.resume(it) },
                MNConsumer<CommandError> { continuation.resumeWithException(it) })
        }
        applyConversationData(fresh)
    }

    override fun toString(): String = "Conversation(id=$id, type=$type, root=$rootConversationId)"

    companion object
    {
        @JvmStatic
        fun empty(): Conversation = Conversation(ConversationData())

        /**
         * Stores the current user's reactions on [conversation]'s messages, replacing what was
         * known for those messages, so the reaction bars show them as the user's own.
         */
        @JvmStatic
        fun handleCurrentUserReactions(conversation: Conversation, response: CurrentUserReactionsResponse)
        {
            val reactions = response.data.get().orEmpty()
            Timber.d("Received ${reactions.size} current user reactions for conversation ${conversation.id}")
            reactions.distinctBy { it.targetableId }
                .forEach { UserReactionsRepository.removeReaction(it, TargetableType.CHAT) }
            reactions.forEach {
                if (it.targetableType == null) it.targetableType = TargetableType.CHAT
                UserReactionsRepository.addReaction(it, TargetableType.CHAT)
            }
        }
    }
}
