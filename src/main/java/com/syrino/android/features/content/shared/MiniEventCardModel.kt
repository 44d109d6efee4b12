package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A small card of an event (its date and title); once the event is checked off it shows done. */
class MiniEventCardModel : BaseComponentModel<MiniEventCardModel>()
{
    @set:JvmName("assignEvent")
    var event: Event = Event(EventData())

    /** Shows [event] on the card; returns the model so Java callers can chain. */
    fun setEvent(event: Event): MiniEventCardModel = apply { this.event = event }

    var isChecked: Boolean = false

    var onClickHandler: MNConsumer<Event>? = null

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(event)
    }
}
