package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Stable
import com.syrino.android.features.chat.data.Conversation

/**
 * The suggested first message of a conversation without messages: [conversation] fetches it,
 * [initialText] shows first (blank to fetch at once), [prompt] shows when no suggestion comes,
 * and [onUseStarter] sends the text the member chose.
 */
@Stable
class ChatConversationStarterModel(
    val conversation: Conversation,
    val initialText: String = "",
    val prompt: String = "",
    val onUseStarter: (String) -> Unit,
)
