package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** [space] changed (e.g. a purchase opened it), so screens showing it refresh. */
data class SpaceUpdatedEvent(val space: OwnableSpace) : Event
