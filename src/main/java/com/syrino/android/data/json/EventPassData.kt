package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current user's pass to an event held elsewhere: the external link to join it.
 */
class EventPassData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("external_event_link") var externalEventLink: String = ""

    override fun isEmpty(): Boolean = externalEventLink.isBlank()
}
