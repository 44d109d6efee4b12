package com.syrino.android.data.json.webui

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The right-hand header button a web page sets: a text, an icon (one of the [JSIcon] names), or
 * both. A null field leaves that part of the button as it is.
 */
class JSHeaderButtonData : JsonData()
{
    @SerializedName("text") var text: String? = null
    @SerializedName("icon") var icon: String? = null

    fun hasTextUpdate(): Boolean = !text.isNullOrBlank()

    fun hasIconUpdate(): Boolean = !icon.isNullOrEmpty()

    /** The drawable of [icon]; an unknown or missing name gives the fallback arrow. */
    val iconResource: Int
        @DrawableRes get() = JSIcon.getResourceId(icon.orEmpty())

    override fun isEmpty(): Boolean = !hasTextUpdate() && !hasIconUpdate()
}
