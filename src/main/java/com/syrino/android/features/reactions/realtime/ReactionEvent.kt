/*
 * Events that arrive before the application is ready are dropped, not queued. A payload that fails
 * to deserialize is only logged, so the handler receives only parsed data.
 */
package com.syrino.android.features.reactions.realtime

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 *
 * REACTION EVENT
 *
 * Handles the "updated_reactions" realtime event and passes the parsed data to the handler
 *
 */

class ReactionEvent(private val reactionEventHandler: (UpdatedReactionsData) -> Unit) : RealtimeEvent() {
    override fun getEvents(): Array<String> = arrayOf("updated_reactions")

    override fun parseAndProcess(eventName: String, json: String) {
        if (!isApplicationReady()) return
        Timber.d("ReactionEvent: $eventName, json: $json")
        // A non-null result runs the handler through also, which returns that result, so the elvis
        // logs only when deserialization yields null.
        JsonConverter.deserializeInto(
            json,
            UpdatedReactionsData::class.java
        )?.also {
            reactionEventHandler(it)
        } ?: Timber.e("Failed to parse UpdatedReactionsData")
    }
}
