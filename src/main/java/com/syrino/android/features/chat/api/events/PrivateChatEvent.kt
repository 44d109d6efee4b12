package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/**
 * A change of who may be sent private chats: [userId] turned private chat on or off
 * ([memberPrivateChatEnabled]).
 */
sealed class PrivateChatEvent(
    val userId: Long,
    val memberPrivateChatEnabled: Boolean
) : Event

/** Another member (or an admin for them) turned their private chat on or off. */
class ToggleMemberPrivateChatEvent(
    userId: Long,
    memberPrivateChatEnabled: Boolean
) : PrivateChatEvent(userId, memberPrivateChatEnabled)

/** The current user turned their own private chat on or off in the settings. */
class ToggleIndividualPrivateChatControlEvent(
    enabled: Boolean,
    userId: Long = CURRENT_USER
) : PrivateChatEvent(userId, enabled) {
    companion object {
        /** Stands for the signed-in user when their id is not at hand. */
        const val CURRENT_USER = -1L
    }
}
