package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Sent when the list of live spaces across the network changed (a space went live or ended). */
class GlobalLiveSpacesEvent : Event
