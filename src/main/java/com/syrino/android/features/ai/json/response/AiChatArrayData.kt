package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty
import java.io.Serializable

/** A list answer from the AI chat completion, one text per item. */
class AiChatArrayData : JsonData() {
    @SerializedName("items")
    var items: List<Item> = emptyList()

    class Item : Serializable {
        @SerializedName("text")
        var text: String = String.empty()
    }

    override fun isEmpty(): Boolean = items.isEmpty()
}
