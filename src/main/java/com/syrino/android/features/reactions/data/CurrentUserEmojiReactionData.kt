package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import java.io.Serializable

/**
 * A reaction of the current user: the [baseEmoji] group it belongs to and what it was left on
 * ([targetableType] and [targetableId]).
 */
class CurrentUserEmojiReactionData(
    @SerializedName("base_emoji")
    val baseEmoji: String?,
    @SerializedName("user_id")
    val userId: String?
) : Serializable
{
    @SerializedName("targetable_id")
    var targetableId: Long = -1

    @SerializedName("targetable_type")
    var targetableType: TargetableType? = null

    /** The exact emoji (variant of [baseEmoji]) the user reacted with, when known. */
    @SerializedName("emoji")
    var emoji: String? = null
}
