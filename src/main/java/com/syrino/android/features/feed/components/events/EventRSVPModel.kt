// Waits for the feed card cluster (EventCard) and data/models/Event.kt.
package com.syrino.android.features.feed.components.events

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The RSVP row's state: the current user's saved response, and whether "going" and "maybe" are
 * shown dimmed because they can no longer be chosen (the event ended or its RSVPs are locked).
 */
class EventRSVPModel : BaseComponentModel<EventRSVPModel>()
{
    var savedResponse: RsvpResponse = RsvpResponse.NONE

    var shouldDimGoingMaybeOptions: Boolean = false

    /** Takes the state from the event of [eventCard] and marks the model dirty to redraw. */
    fun updateFromModel(eventCard: EventCard): EventRSVPModel
    {
        val event = eventCard.event
        savedResponse = event.response
        shouldDimGoingMaybeOptions = event.hasEnded() || event.areRsvpsLocked
        return markDirty()
    }
}
