/*
 * Carries the points balance, gift counts keyed by gift definition id and the daily visits streak,
 * all read from JSON.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class GamificationSummaryData : JsonData() {
    @SerializedName("points_balance")
    @JvmField
    var pointsBalance: Int = -1

    @SerializedName("gift_count_by_definition_id")
    @JvmField
    var giftCountByDefinitionId: Map<Long, Int> = emptyMap()

    @SerializedName("daily_visits_streak")
    @JvmField
    var dailyVisitsStreak: DailyVisitsStreakData = DailyVisitsStreakData()

    /**
     * Empty only when there are no gift counts and the balance is -1 or lower; the streak is not
     * checked, so a balance of 0 with no gifts is not empty.
     */
    override fun isEmpty(): Boolean {
        return giftCountByDefinitionId.isEmpty() && pointsBalance <= -1
    }
}
