// Stand-in for the Datadog Android SDK v1 (com.datadog.android), which no reachable registry serves.
// Only what the project calls; there is no monitoring service behind it, events are logged.
package com.datadog.android.rum.internal.domain.event

/** Timings of a resource in nanoseconds: from its start to the first byte, then to the last byte. */
data class ResourceTiming(
    val downloadStart: Long = 0L,
    val downloadDuration: Long = 0L,
)
