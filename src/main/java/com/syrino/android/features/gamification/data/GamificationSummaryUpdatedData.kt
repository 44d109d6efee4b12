/*
 * Wraps a single message read from JSON and reports itself empty when that message is an empty
 * string.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

class GamificationSummaryUpdatedData : JsonData() {
    @SerializedName("message")
    val message: String = String.empty()

    override fun isEmpty() = message.isEmpty()
}
