package com.syrino.android.features.events.components.eventlistcard

import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One occurrence of an event in an events list; a tap opens the event's card. */
class EventListCardModel(
    var instance: EventInstanceData = EventInstanceData(),
) : BaseComponentModel<EventListCardModel>()
{
    /** Shows another occurrence in this (possibly recycled) row. */
    fun showInstance(instance: EventInstanceData): EventListCardModel = apply {
        this.instance = instance
        markDirty()
    }
}
