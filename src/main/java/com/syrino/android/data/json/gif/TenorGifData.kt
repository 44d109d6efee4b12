package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A page of GIF search results. next is the position to ask for the following page.
 */
class TenorGifData : JsonData()
{
    @SerializedName("results") var results: List<Result> = emptyList()
    @SerializedName("next") var next: String = ""

    class Result : java.io.Serializable
    {
        @SerializedName("id") var id: String = ""
        @SerializedName("url") var url: String = ""
        @SerializedName("preview_url") var previewUrl: String = ""
    }

    override fun isEmpty(): Boolean = results.isEmpty()
}
