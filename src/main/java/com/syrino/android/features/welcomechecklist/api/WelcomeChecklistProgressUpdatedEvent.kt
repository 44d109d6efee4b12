package com.syrino.android.features.welcomechecklist.api

import com.syrino.android.app.events.Event

/** Sent when an item of the welcome checklist was completed, so its progress is shown again. */
class WelcomeChecklistProgressUpdatedEvent : Event
