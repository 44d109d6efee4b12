package com.syrino.android.data.json.webui

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * How a web page hands control back to the app: with a deep link to open next, or with a
 * result payload for the screen that opened it. Neither means a plain "back".
 */
class JSReturnToAppData : JsonData()
{
    @SerializedName("link") var link: String? = null
    @SerializedName("data") var data: JsonElement? = null

    fun isLink(): Boolean = !link.isNullOrBlank()

    fun isData(): Boolean = data != null && data?.isJsonNull == false

    fun asLink(): String = link.orEmpty()

    /**
     * The payload as JSON text; empty when there is none.
     */
    fun asDataJson(): String = if (isData()) data.toString() else ""

    override fun isEmpty(): Boolean = !isLink() && !isData()
}
