package com.syrino.android.app.utils

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/** Timing of app milestones (launch time...) measured between start and stop calls. */
object FirebaseUtils {

    enum class MeasureType(val traceName: String) {
        APP_LAUNCH_TIME("app_launch_time"),
    }

    private val started = ConcurrentHashMap<MeasureType, Long>()

    @JvmStatic
    fun startMonitor(type: MeasureType) {
        started[type] = SystemClock.elapsedRealtime()
    }

    /** Ends the measurement and logs how long it took. */
    @JvmStatic
    fun stopMonitor(type: MeasureType) {
        val start = started.remove(type) ?: return
        Timber.d("%s: %d ms", type.traceName, SystemClock.elapsedRealtime() - start)
    }

    /** Drops a measurement that should not count (e.g. the launch went to another flow). */
    @JvmStatic
    fun cancelMonitor(type: MeasureType) {
        if (started.remove(type) != null) Timber.d("%s measurement cancelled", type.traceName)
    }
}
