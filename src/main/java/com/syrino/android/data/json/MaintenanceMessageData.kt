/*
 * Wraps one message that Gson reads; a blank message makes the payload count as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class MaintenanceMessageData : JsonData()
{
    @SerializedName("message") var message: String = ""

    override fun isEmpty(): Boolean = message.isBlank()
}
