package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** Sent when a flex space's chat is shown ([isVisible] true) or hidden. */
class FlexSpaceConversationVisibilityChangedEvent(val isVisible: Boolean) : Event
