package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData

/**
 * A group of members the server put together (e.g. "members in Berlin") for the people explorer.
 */
class GeneratedSegmentData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("members") var members: List<MemberData> = emptyList()

    override fun isEmpty(): Boolean = title.isBlank() && members.isEmpty()
}
