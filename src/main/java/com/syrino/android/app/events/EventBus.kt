package com.syrino.android.app.events

import com.syrino.android.app.messages.MessageBus

/** The app-wide bus for [Event]s; screens subscribe and react to the ones they care about. */
class EventBus : MessageBus<Event>()
