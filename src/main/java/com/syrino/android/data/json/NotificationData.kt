/*
 * Gson fills these fields by their annotated keys; fields the server leaves out keep their
 * defaults, so id stays -1.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One entry of the notification list.
 */
class NotificationData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("text") var text: String = ""
    @SerializedName("link") var link: String = ""
    @SerializedName("read") var read: Boolean = false
    @SerializedName("created_at") var createdAt: String = ""

    /**
     * Any negative id, such as the default -1, counts as empty.
     */
    override fun isEmpty(): Boolean = id < 0
}
