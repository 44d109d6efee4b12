package com.syrino.android.app.callbacks

import android.os.SystemClock
import android.view.View

/**
 * Wraps a click listener so that a second click within [intervalMillis] of the last handled one
 * is dropped (double taps do not run the action twice).
 */
class SingleClickListener(
    private val listener: View.OnClickListener,
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS,
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = now
        listener.onClick(v)
    }

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 600L
    }
}
