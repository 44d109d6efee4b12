package com.syrino.android.features.search.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A hashtag a space highlights on its search screen, without its "#". */
class HighlightedHashtagData : JsonData() {
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("text")
    var text: String = ""

    @SerializedName("trending")
    var isTrending: Boolean = false

    override fun isEmpty(): Boolean = text.isEmpty()
}
