package com.syrino.android.app.models.spaces.features.api

/**
 * The events feature: the space's calendar. It remembers whether events were published since the
 * user last looked, and whether one of the upcoming events is running now.
 */
interface Event : Feature
{
    /** Events were published in the space since the user last looked at the calendar. */
    val hasNewEvents: Boolean

    /** One of the space's upcoming events is running now, as far as the last check found. */
    val hasLiveEvent: Boolean

    /** Notes that events were published in the space. */
    fun markNewEvents()

    /** The user saw the calendar; [notify] tells the screens listening for event updates. */
    fun clearNewEvents(notify: Boolean)

    /** Fetches the space's upcoming events and notes whether one of them is running now. */
    fun checkForLiveEvents()
}
