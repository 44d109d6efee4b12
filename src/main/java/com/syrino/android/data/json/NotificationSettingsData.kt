package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One notification switch. id is a string: a setting key, or a space id for per-space settings.
 */
class NotificationSettingsData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("label") var label: String = ""
    @SerializedName("value") var value: Boolean = false

    override fun isEmpty(): Boolean = id.isBlank()
}
