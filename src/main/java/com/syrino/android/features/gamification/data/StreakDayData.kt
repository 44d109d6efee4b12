/*
 * Records one streak day read from JSON: whether it was credited, its date string and a milestone
 * day that defaults to -1.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

import kotlin.jvm.JvmField

class StreakDayData : JsonData() {
    @SerializedName("credited")
    @JvmField
    var credited: Boolean = false

    @JvmField
    @SerializedName("date")
    var date: String = String.empty()

    @SerializedName("milestone_day")
    @JvmField
    var milestoneDay: Int = -1

    /**
     * A blank or whitespace-only date makes the day empty, whatever credited and milestoneDay
     * hold.
     */
    override fun isEmpty(): Boolean {
        return date.isBlank()
    }
}
