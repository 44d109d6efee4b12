package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A question a member answers when asking to join a paid or gated space. id is a string key,
 * used as the key of the answers map.
 */
class RequestAccessQuestionData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("text") var text: String = ""
    @SerializedName("required") var required: Boolean = false

    fun isRequired(): Boolean = required

    override fun isEmpty(): Boolean = id.isBlank()
}
