// Stand-in for the Play services analytics classes HitBuilders and Tracker
// (com.google.android.gms.analytics), which no reachable registry serves in a current version.
// Hits are built as Measurement Protocol parameter maps; the tracker only logs them.
package com.google.android.gms.analytics

import timber.log.Timber

/** Builders of hits: each hit is a map of Measurement Protocol parameters. */
object HitBuilders {

    open class HitBuilder<T : HitBuilder<T>> internal constructor(hitType: String) {
        private val params = LinkedHashMap<String, String>()

        init {
            params["&t"] = hitType
        }

        @Suppress("UNCHECKED_CAST")
        fun set(key: String, value: String): T {
            params[key] = value
            return this as T
        }

        fun build(): Map<String, String> = LinkedHashMap(params)
    }

    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String): EventBuilder = set("&ec", category)
        fun setAction(action: String): EventBuilder = set("&ea", action)
        fun setLabel(label: String): EventBuilder = set("&el", label)
        fun setValue(value: Long): EventBuilder = set("&ev", value.toString())
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")
}

/** Sends hits; this stand-in has no analytics service to send to and logs each hit. */
open class Tracker {
    open fun send(params: Map<String, String>) {
        Timber.d("analytics hit %s", params)
    }
}
