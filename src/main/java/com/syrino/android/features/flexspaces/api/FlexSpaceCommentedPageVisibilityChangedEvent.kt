package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** Sent when a flex space's page with comments (its space or event page) is shown ([isVisible] true) or hidden. */
class FlexSpaceCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : Event
