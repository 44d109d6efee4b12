package com.syrino.android.app.analytics

import timber.log.Timber

/**
 * Real user monitoring of the signed-in session; it is switched off when the session ends.
 */
object DatadogTracker
{
    @Volatile
    var isRumEnabled = true
        private set

    @JvmStatic
    fun disableRUM()
    {
        if (!isRumEnabled) return
        isRumEnabled = false
        Timber.d("RUM disabled")
    }
}
