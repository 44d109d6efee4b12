package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A video a web page asks the app to play.
 */
class JSVideoSourceData : JsonData()
{
    @SerializedName("url") var url: String = ""
    @SerializedName("title") var title: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
