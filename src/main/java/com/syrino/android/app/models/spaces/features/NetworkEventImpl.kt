package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Event

/** The events feature of a network: the calendar of network [parentId]. */
class NetworkEventImpl(override val parentId: Long) : Event
