package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** Realtime payload: member [userId] joined space [spaceId] (or the network itself). */
class UserJoinedSpaceEventData : JsonData()
{
    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("user_id")
    var userId: Long = -1L

    override fun isEmpty(): Boolean = spaceId < 0L
}
