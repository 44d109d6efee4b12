package com.syrino.android.app.models.spaces.features

/** The events feature of a network: the calendar of network [parentId]. */
class NetworkEventImpl(parentId: Long) : BaseEventImpl(parentId)
