package com.syrino.android.features.welcomechecklist.api

import com.syrino.android.app.events.Event

/** Sent when the welcome checklist is shown ([isVisible] true) or hidden. */
class WelcomeChecklistVisibilityChangedEvent(val isVisible: Boolean) : Event
