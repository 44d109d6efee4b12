/*
 * Holds a milestone read from the JSON keys day, name and emoji, and counts as empty while day is
 * -1 or lower.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

class GamificationMilestoneData : JsonData() {
    @SerializedName("day")
    val day: Int = -1

    @SerializedName("name")
    val name: String = String.empty()

    @SerializedName("emoji")
    val emoji: String = String.empty()

    override fun isEmpty(): Boolean = day <= -1
}
