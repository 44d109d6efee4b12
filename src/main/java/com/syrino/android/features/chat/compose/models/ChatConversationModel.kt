package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

/**
 * What the message list of a conversation draws besides the messages: the gamification
 * milestones members can reach (their emojis show next to names), whether emoji reactions can be
 * added, and the user's own reactions by message id. Compose state, so the list follows changes.
 */
class ChatConversationModel(
    reachableMilestones: List<GamificationMilestoneData> = emptyList(),
    emojiReactionsEnabled: Boolean = true,
)
{
    var reachableMilestonesList: List<GamificationMilestoneData> by mutableStateOf(reachableMilestones)

    var isEmojiReactionsEnabled: Boolean by mutableStateOf(emojiReactionsEnabled)

    /** The user's reactions on the conversation's messages, by message id. */
    var currentUserReactions: Map<Long, List<CurrentUserEmojiReactionData>> by mutableStateOf(emptyMap())

    /** Reads the user's reactions on messages [messageIds] again from the reactions kept this session. */
    fun refreshCurrentUserReactions(messageIds: Collection<Long>)
    {
        currentUserReactions = messageIds.associateWith { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.CHAT, it) }
            .filterValues { it.isNotEmpty() }
    }
}
