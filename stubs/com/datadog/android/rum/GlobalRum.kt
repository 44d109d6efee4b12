// Stand-in for the Datadog Android SDK v1 (com.datadog.android), which no reachable registry serves.
// Only what the project calls; there is no monitoring service behind it, events are logged.
package com.datadog.android.rum

import timber.log.Timber

enum class RumResourceKind { OTHER }

/** Receives the resources (downloads, streams) the app reports. */
interface RumMonitor {
    fun stopResource(
        key: String,
        statusCode: Int?,
        size: Long?,
        kind: RumResourceKind,
        attributes: Map<String, Any?>,
    )
}

/** Holds the app's monitor; with no monitoring service here, resources are logged. */
object GlobalRum {
    private val loggingMonitor = object : RumMonitor {
        override fun stopResource(
            key: String,
            statusCode: Int?,
            size: Long?,
            kind: RumResourceKind,
            attributes: Map<String, Any?>,
        ) {
            Timber.v("resource %s stopped: status %s, %s bytes, %s", key, statusCode, size, kind)
        }
    }

    @JvmStatic
    fun get(): RumMonitor = loggingMonitor
}
