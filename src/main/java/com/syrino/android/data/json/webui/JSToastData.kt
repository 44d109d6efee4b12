package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A toast a web page asks for; type names its style ("success", "error", ...).
 */
class JSToastData : JsonData()
{
    @SerializedName("message") var message: String = ""
    @SerializedName("type") var type: String = ""

    override fun isEmpty(): Boolean = message.isBlank()
}
