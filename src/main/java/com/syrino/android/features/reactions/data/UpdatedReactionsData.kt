/*
 * Gson payload holding a list of emoji reactions, empty by default, on top of the TargetableData
 * base.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.TargetableData

data class UpdatedReactionsData(
    @SerializedName("reactions") val reactions: List<EmojiReactionData> = emptyList()
): TargetableData()
