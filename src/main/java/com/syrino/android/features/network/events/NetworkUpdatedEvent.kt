package com.syrino.android.features.network.events

import com.syrino.android.app.events.Event

/** The current network's settings changed on the server; [networkId] names it. */
data class NetworkUpdatedEvent(val networkId: Long) : Event
