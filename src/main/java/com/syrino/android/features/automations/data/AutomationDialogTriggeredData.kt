/*
 * Holds the JSON fields of a dialog an automation triggered; AutomationOnScreenViewModel reads
 * them and the dialog carries them in its arguments.
 */
package com.syrino.android.features.automations.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** An on-screen dialog an automation fired for the member: its texts, button link and video. */
class AutomationDialogTriggeredData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("title")
    var title: String = String.empty()

    @SerializedName("message")
    var message: String = String.empty()

    @SerializedName("button_text")
    var buttonText: String = String.empty()

    @SerializedName("button_url")
    var buttonUrl: String = String.empty()

    @SerializedName("video")
    var video: HeaderVideoData = HeaderVideoData()

    /**
     * A missing or negative id counts as empty, since the default of -1 stays in place when the
     * JSON has no id.
     */
    override fun isEmpty(): Boolean = id <= -1L
}
