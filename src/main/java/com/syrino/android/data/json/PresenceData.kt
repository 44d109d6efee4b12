package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A realtime presence update: the members now online.
 */
class PresenceData : JsonData()
{
    @SerializedName("user_ids") var userIds: List<Long> = emptyList()
    @SerializedName("count") var count: Int = 0

    override fun isEmpty(): Boolean = userIds.isEmpty() && count <= 0
}
