package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A live space as the server sends it.
 */
class LiveSpaceData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("creator_id")
    var creatorId: Long = -1

    @SerializedName("online")
    var isOnline: Boolean = false

    override fun isEmpty(): Boolean = id < 0
}
