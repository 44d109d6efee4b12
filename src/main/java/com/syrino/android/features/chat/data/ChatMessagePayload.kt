package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/**
 * A chat message pushed to an open conversation: [isNewMessage] is false when it replaces (edits)
 * a message already shown.
 */
class ChatMessagePayload(
    val isNewMessage: Boolean,
    val message: ChatMessageData
) : Serializable
