package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A segment of members defined by one answer to a custom field.
 */
class SegmentData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("custom_field_id") var customFieldId: Long = -1
    @SerializedName("member_count") var memberCount: Int = 0

    override fun isEmpty(): Boolean = id < 0
}
