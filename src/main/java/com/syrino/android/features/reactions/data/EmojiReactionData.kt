package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One group of reactions on a post, comment or message: all reactions sharing [baseEmoji], with
 * the count per variant (e.g. skin tone) in [emojis] and the group total in [count].
 */
data class EmojiReactionData(
    @SerializedName("base_emoji")
    val baseEmoji: String = "",
    @SerializedName("emojis")
    val emojis: Map<String, Int> = emptyMap(),
    @SerializedName("count")
    val count: Int = 0
) : Serializable
