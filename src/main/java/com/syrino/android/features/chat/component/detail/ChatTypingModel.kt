package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Who is typing in the conversation, by member id, each with the time of their last typing event.
 * A member stops counting once their event expires ([expireTypingEvent]) or they send a message.
 */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>()
{
    private val typing = LinkedHashMap<Long, Pair<PersonThinData, Long>>()

    /** The members typing now, in the order they started. */
    val typingUsers: List<PersonThinData>
        get() = typing.values.map { it.first }

    val anyUsersTyping: Boolean
        get() = typing.isNotEmpty()

    /** A member typed: they show as typing (again) from now. */
    fun processTypingEvent(event: TypingEventData)
    {
        if (event.user.isEmpty()) return
        typing.remove(event.user.id)
        typing[event.user.id] = event.user to System.currentTimeMillis()
    }

    /**
     * The typing event [event] ran out: its member stops showing as typing, unless they typed
     * again since (a newer event of theirs keeps them). Answers whether anything changed.
     */
    fun expireTypingEvent(event: TypingEventData, timeoutMs: Long): Boolean
    {
        val (_, at) = typing[event.user.id] ?: return false
        if (System.currentTimeMillis() - at < timeoutMs) return false
        typing.remove(event.user.id)
        return true
    }

    /** Member [userId] sent a message: they are no longer typing. */
    fun removeTypingUser(userId: Long): Boolean = typing.remove(userId) != null
}
