package com.syrino.android.features.events.api

/**
 * A member's answer to an event. NONE means no answer yet; [value] is the form the server uses.
 */
enum class RsvpResponse(val value: String)
{
    YES("yes"),
    MAYBE("maybe"),
    NO("no"),
    NONE("none");

    /** True for an actual answer (anything but NONE). */
    val isValidRsvp: Boolean
        get() = this != NONE

    companion object
    {
        /** The answer for a server value; unknown or blank values give NONE. */
        @JvmStatic
        fun fromValue(value: String?): RsvpResponse =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
