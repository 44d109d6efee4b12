package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** The features (tabs) of space [spaceId] were added, removed or reordered. */
data class OwnableSpaceFeaturesReorganizedEvent(val spaceId: Long) : Event
