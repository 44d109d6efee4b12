package com.syrino.android.utils

import android.app.Activity
import android.os.StrictMode
import android.webkit.WebView
import timber.log.Timber

/** Developer aids switched on in debug builds only (the caller checks the build). */
object DebugToolsHelper {

    private var isSetUp = false

    @JvmStatic
    fun setupDebugTools(activity: Activity) {
        if (isSetUp) return
        isSetUp = true
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        // Lets the web views be inspected from a desktop browser.
        WebView.setWebContentsDebuggingEnabled(true)
        // Reports (in the log) disk and network work done on the main thread.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build()
        )
        Timber.d("Debug tools set up for %s", activity.javaClass.simpleName)
    }
}
