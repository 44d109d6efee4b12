package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A segment of members defined by one answer to a custom field.
 */
class SegmentData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("custom_field_id") var customFieldId: Long = -1
    @SerializedName("member_count") var memberCount: Int = 0
    /** How members answer the custom field the segment is cut from; tag segments are spaces of their own. */
    @SerializedName("response_type") var responseType: ResponseType? = null

    override fun isEmpty(): Boolean = id < 0
}
