package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A confirm dialog asked for by a web page. Blank button titles fall back to the app's own labels.
 */
class JSConfirmDialogData : JsonData()
{
    @SerializedName("title") var title: String? = null
    @SerializedName("message") var message: String? = null
    @SerializedName("confirm_title") var confirmTitle: String = ""
    @SerializedName("reject_title") var rejectTitle: String = ""

    override fun isEmpty(): Boolean = title.isNullOrBlank() && message.isNullOrBlank()
}
