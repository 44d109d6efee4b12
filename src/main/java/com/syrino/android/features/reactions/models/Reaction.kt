package com.syrino.android.features.reactions.models

import com.syrino.android.data.models.User
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import java.io.Serializable

/** One emoji reaction as a card shows it: the base emoji and how many members chose it. */
data class Reaction(
    val baseEmoji: String,
    val count: Int = 1,
) : Serializable
{
    /** The reaction as the server counts it, all under its base emoji. */
    fun toEmojiReactionData(): EmojiReactionData =
        EmojiReactionData(baseEmoji = baseEmoji, emojis = mapOf(baseEmoji to count), count = count)

    /** The reaction as the signed-in member's own. */
    fun toCurrentUserReaction(): CurrentUserEmojiReactionData =
        CurrentUserEmojiReactionData(baseEmoji, User.current().id.toString())
}
