// Stand-in for the Datadog Android SDK v1 (com.datadog.android), which no reachable registry serves.
// Only what the project calls; there is no monitoring service behind it, events are logged.
package com.datadog.android.rum.internal.monitor

import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.internal.domain.event.ResourceTiming

/** A monitor that also takes the timings of a resource. */
interface AdvancedRumMonitor : RumMonitor {
    fun addResourceTiming(key: String, timing: ResourceTiming)
}
