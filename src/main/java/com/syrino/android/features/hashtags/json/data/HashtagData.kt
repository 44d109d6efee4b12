package com.syrino.android.features.hashtags.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A hashtag the server suggests for what is being typed, without its "#". */
class HashtagData : JsonData() {
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("text")
    var text: String = ""

    override fun isEmpty(): Boolean = text.isEmpty()
}
