package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Sent when a live space enters or leaves picture-in-picture mode. */
class LiveSpacePipModeUpdatedEvent : Event
