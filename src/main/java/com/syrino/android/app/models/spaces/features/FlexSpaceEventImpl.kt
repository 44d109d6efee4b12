package com.syrino.android.app.models.spaces.features

/** The events feature of a flex space: the calendar of space [parentId]. */
class FlexSpaceEventImpl(parentId: Long) : BaseEventImpl(parentId)
