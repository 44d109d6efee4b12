package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData
import timber.log.Timber

/**
 * Who is online in the current network. Views and member lists register a callback and get every
 * presence update from the realtime session; the session's end clears everything.
 */
object Presence {

    // A list, not a set: a callback registered twice is called twice until unregistered.
    private val callbacks = mutableListOf<MNConsumer<PresenceData>>()

    /** The last update, handed to a callback as soon as it registers. */
    private var lastPresence: PresenceData? = null

    @JvmStatic
    fun registerCallback(callback: MNConsumer<PresenceData>) {
        synchronized(callbacks) {
            callbacks.add(callback)
            lastPresence?.let { callback.accept(it) }
        }
    }

    @JvmStatic
    fun unregisterCallback(callback: MNConsumer<PresenceData>) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    /** Called by the realtime session with each presence update of the network channel. */
    @JvmStatic
    fun update(presence: PresenceData) {
        val toNotify = synchronized(callbacks) {
            lastPresence = presence
            callbacks.toList()
        }
        Timber.v("Presence update: %d online, %d callbacks", presence.count, toNotify.size)
        toNotify.forEach { it.accept(presence) }
    }

    /** Forgets the known presence and every callback (the session ended). */
    @JvmStatic
    fun clear() {
        lastPresence = null
        synchronized(callbacks) { callbacks.clear() }
    }
}
