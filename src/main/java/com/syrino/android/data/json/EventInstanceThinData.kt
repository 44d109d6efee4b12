package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One occurrence of an event. index is its position in the series; times are ISO 8601.
 */
open class EventInstanceThinData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("index") var index: Int = -1
    @SerializedName("starts_at") var startsAt: String = ""
    @SerializedName("ends_at") var endsAt: String = ""
    @SerializedName("has_next") var hasNext: Boolean = false
    @SerializedName("has_previous") var hasPrevious: Boolean = false
    @SerializedName("rsvp_yes_count") var rsvpYesCount: Int = 0
    @SerializedName("rsvp_no_count") var rsvpNoCount: Int = 0
    @SerializedName("rsvp_maybe_count") var rsvpMaybeCount: Int = 0
    /** The viewer's answer to this occurrence as the server holds it ("yes", "maybe", "no" or "none"). */
    @SerializedName("rsvp") var rsvp: String = ""
    /**
     * Whether RSVPs are locked for this occurrence, after the series' and the instance's own
     * setting are combined by the server.
     */
    @SerializedName("effective_locks_rsvps") var effectiveLocksRsvps: Boolean = false

    override fun isEmpty(): Boolean = index < 0 && startsAt.isBlank()
}
