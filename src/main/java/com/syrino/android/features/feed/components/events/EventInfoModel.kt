package com.syrino.android.features.feed.components.events

import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The information block of an event card: the event's card, whether it is shown on the event's
 * detail screen, and what the card does when the block's state changes (an RSVP, another instance
 * picked) or when "see all" upcoming instances is tapped.
 */
class EventInfoModel : BaseComponentModel<EventInfoModel>()
{
    lateinit var eventCardModel: EventCard

    /** True on the event's detail screen, false in a feed. */
    var detailMode: Boolean = false

    /** The block changed what it shows; the card redraws around it. */
    var onStateChanged: () -> Unit = {}

    /** "See all" upcoming instances was tapped. */
    var onSeeAllClick: () -> Unit = {}

    /** Tells the card around the block that the block's state changed. */
    fun signalStateChanged()
    {
        onStateChanged()
    }

    fun isDetailMode(): Boolean = detailMode

    fun hasEventCard(): Boolean = this::eventCardModel.isInitialized
}
