package com.syrino.android.features.chat

/**
 * A screen showing one conversation, so navigation can tell whether that conversation is already
 * on screen and refresh it instead of opening it again.
 */
interface ConversationDetailFragmentInterface {
    val conversationId: Long

    /** Reloads the conversation after a change made outside the screen (e.g. a notification). */
    fun externalRefresh()
}
