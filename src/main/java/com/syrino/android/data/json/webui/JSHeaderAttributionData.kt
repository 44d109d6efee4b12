package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Header attribution a web page sets: the texts and avatar of the rich header, and an optional
 * line color as a color string (null keeps the current divider color).
 */
class JSHeaderAttributionData : JsonData()
{
    @SerializedName("super_title") var superTitle: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("avatar_url") var avatarUrl: String? = null
    @SerializedName("line_color") var lineColor: String? = null

    override fun isEmpty(): Boolean =
        superTitle.isNullOrBlank() && title.isNullOrBlank() && avatarUrl.isNullOrBlank() && lineColor.isNullOrBlank()
}
