package com.syrino.android.app.analytics

import timber.log.Timber

/**
 * Counts the cards a user sees while the app is in the foreground: it runs from the boot (or the
 * activity's resume) until the activity pauses.
 */
class ImpressionsTracker private constructor()
{
    @Volatile
    var isTracking = false
        private set

    fun resume()
    {
        if (isTracking) return
        isTracking = true
        Timber.d("Impressions tracking resumed")
    }

    fun pause()
    {
        if (!isTracking) return
        isTracking = false
        Timber.d("Impressions tracking paused")
    }

    companion object
    {
        @get:JvmName("sharedInstance")
        val instance: ImpressionsTracker by lazy { ImpressionsTracker() }

        @JvmStatic
        fun getInstance(): ImpressionsTracker = instance
    }
}
