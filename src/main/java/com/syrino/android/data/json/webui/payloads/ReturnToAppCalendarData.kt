package com.syrino.android.data.json.webui.payloads

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Result payload of the event calendar page: the event instance to switch to.
 */
class ReturnToAppCalendarData : JsonData()
{
    @SerializedName("instance_index") var instanceIndex: Int = -1

    override fun isEmpty(): Boolean = instanceIndex < 0
}
