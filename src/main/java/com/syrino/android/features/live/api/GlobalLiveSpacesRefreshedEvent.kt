package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Sent when the live spaces were fetched again in full, so views showing them re-render. */
class GlobalLiveSpacesRefreshedEvent : Event
