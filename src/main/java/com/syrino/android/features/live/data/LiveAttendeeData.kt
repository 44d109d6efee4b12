package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData

/**
 * One attendee of a live space; speakers are the attendees allowed to talk on stage.
 */
class LiveAttendeeData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("user_id")
    var userId: Long = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("is_speaker")
    var isSpeaker: Boolean = false

    @SerializedName("is_host")
    var isHost: Boolean = false

    @SerializedName("is_invitee")
    var isInvitee: Boolean = false

    @SerializedName("user")
    var person: PersonThinData = PersonThinData()

    /** The attendee record id, as the broadcast and promotion calls name it. */
    val attendeeId: Long
        get() = id

    override fun isEmpty(): Boolean = id < 0 && userId < 0
}
