package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** A gift members can send: its name, emoji and price in points. */
class GiftDefinitionData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    @SerializedName("name")
    @JvmField
    var name: String = String.empty()

    @SerializedName("emoji")
    @JvmField
    var emoji: String = String.empty()

    @SerializedName("points_cost")
    @JvmField
    var pointsCost: Int = 0

    override fun isEmpty(): Boolean = id <= -1L
}
