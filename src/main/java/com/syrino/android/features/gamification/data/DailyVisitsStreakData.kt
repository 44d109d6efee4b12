package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** The member's run of daily visits: its length, the days around today and the milestones. */
class DailyVisitsStreakData : JsonData() {
    @SerializedName("count")
    @JvmField
    var count: Int = -1

    @SerializedName("days")
    @JvmField
    var days: List<StreakDayData> = emptyList()

    @SerializedName("milestones")
    @JvmField
    var milestones: List<GamificationMilestoneData> = emptyList()

    override fun isEmpty(): Boolean = count <= -1 && days.isEmpty()
}
