package com.syrino.android.legacy

import android.graphics.Bitmap

/** App-wide state that outlives screens: the last screenshot taken for a bug report. */
class AppModel private constructor() {

    /** Taken when the user shakes the device, attached to the bug report. */
    var screenShot: Bitmap? = null

    /** Drops everything that belongs to the signed-out user. */
    fun cleanUpWhenSignOut() = reset()

    fun reset() {
        screenShot = null
    }

    companion object {
        private val instance = AppModel()

        @JvmStatic
        fun getInstance(): AppModel = instance
    }
}
