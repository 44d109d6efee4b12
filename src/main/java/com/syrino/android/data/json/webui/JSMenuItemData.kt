package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One item of a menu a web page shows; its id is reported back to the page when tapped.
 */
class JSMenuItemData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("text") var text: String = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
