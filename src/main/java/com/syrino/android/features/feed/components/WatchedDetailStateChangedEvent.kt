package com.syrino.android.features.feed.components

import com.syrino.android.app.events.Event

/**
 * Sent on the app's event bus when the "watched" state shown in a post's detail title changed
 * elsewhere (e.g. a lesson marked complete); detail cards rebuild their title on it.
 */
object WatchedDetailStateChangedEvent : Event
