package com.syrino.android.app.realtime

import com.syrino.android.app.managers.App

/**
 * A handler of realtime events: the names it listens to on a channel ([getEvents]) and what it
 * does with one event's JSON payload ([parseAndProcess]).
 */
abstract class RealtimeEvent
{
    /** The event names this handler takes. */
    abstract fun getEvents(): Array<String>

    /** Parses one event's payload and acts on it. */
    abstract fun parseAndProcess(eventName: String, json: String)

    /** Whether the app finished booting, so the screens an event updates exist. */
    protected fun isApplicationReady(): Boolean = App.isNormalState()
}
