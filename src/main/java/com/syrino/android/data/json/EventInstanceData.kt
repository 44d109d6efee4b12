package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An event occurrence with the id of the event post it belongs to.
 */
class EventInstanceData : EventInstanceThinData()
{
    @SerializedName("event_id", alternate = ["post_id"]) var eventId: Long = -1
    @SerializedName("title") var title: String = ""
    /** The event this is an occurrence of. */
    @SerializedName("event") var event: EventData = EventData()
}
