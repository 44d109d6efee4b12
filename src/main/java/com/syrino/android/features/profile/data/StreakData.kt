/*
 * Holds one streak record that Gson fills from snake_case JSON keys; -1 and empty-string defaults
 * stand for fields the JSON did not supply.
 */
package com.syrino.android.features.profile.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class StreakData: JsonData() {
    @SerializedName("id")
    var id: Int = -1

    @SerializedName("started_at")
    var startedAt: String = ""

    @SerializedName("ended_at")
    var endedAt: String = ""

    @SerializedName("streak_type")
    var streakType: String = ""

    @SerializedName("streak_count")
    var streakCount: Int = -1

    /**
     * Only id and startedAt decide emptiness, so a record missing endedAt or streakCount still
     * counts as filled.
     */
    override fun isEmpty(): Boolean {
        return id <= -1 || startedAt == ""
    }

}
