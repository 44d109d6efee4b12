package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A yes/no answer from the AI chat completion. */
class AiChatBooleanData : JsonData() {
    @SerializedName("response")
    var response: Boolean? = null

    override fun isEmpty(): Boolean = response == null
}
