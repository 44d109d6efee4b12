package com.syrino.android.features.textenhancement.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** The text the server's writing assistant returned for a draft. */
class TextEnhancementResponseData : JsonData() {
    @SerializedName("text")
    var text: String = String.empty()

    override fun isEmpty(): Boolean = text.isEmpty()
}
