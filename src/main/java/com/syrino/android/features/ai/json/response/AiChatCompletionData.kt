package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A free-text answer from the AI chat completion. */
class AiChatCompletionData : JsonData() {
    @SerializedName("response")
    var response: String = ""

    override fun isEmpty(): Boolean = response.isEmpty()
}
