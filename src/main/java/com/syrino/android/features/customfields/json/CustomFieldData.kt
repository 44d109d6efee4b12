package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A network's custom profile field as the server sends it for one member: its definition, the
 * member's text [answer] and the segments (answers shared with other members) they belong to.
 */
class CustomFieldData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("description") var description: String = ""
    @SerializedName("placeholder") var placeholder: String = ""
    @SerializedName("max_responses") var maxResponses: Int = 0
    @SerializedName("allow_ad_hoc") var allowAdHoc: Boolean = false
    @SerializedName("response_type") var responseType: ResponseType? = null
    @SerializedName("total_memberships") var totalMemberships: Int = 0
    @SerializedName("min_characters") var minCharacters: Int = 0
    @SerializedName("max_characters") var maxCharacters: Int = 0
    @SerializedName("answer") var answer: TextAnswerData = TextAnswerData()
    @SerializedName("segments") var segments: List<SegmentData> = emptyList()

    override fun isEmpty(): Boolean = id < 0

    /** A member's free-text answer to a field. */
    class TextAnswerData : JsonData()
    {
        @SerializedName("id") var id: Long = -1
        @SerializedName("text") var text: String = ""

        override fun isEmpty(): Boolean = id < 0 && text.isEmpty()
    }
}
