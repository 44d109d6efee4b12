package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Chat

/** The chat of space [parentId], named [name]; [isEnabled] when the space lists a chat tab. */
class ChatImpl(override val parentId: Long, override val isEnabled: Boolean, override val name: String) : Chat
{
    /** A space has one chat, so its chat is found again among the space's features. */
    override fun equals(other: Any?): Boolean = other is ChatImpl && other.parentId == parentId
    override fun hashCode(): Int = parentId.hashCode()
}
