package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Event

/** The events feature of a flex space: the calendar of space [parentId]. */
class FlexSpaceEventImpl(override val parentId: Long) : Event
