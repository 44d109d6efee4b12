package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A link a host added to the network's navigation.
 */
class CustomLinkData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("url") var url: String = ""
    @SerializedName("icon_url") var iconUrl: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
