package com.syrino.android.app.utils

import android.content.res.Configuration
import android.content.res.Resources

object DeviceUtil {

    /** Screens of 600dp and wider (tablets) get the card-style layouts. */
    private const val TABLET_MIN_WIDTH_DP = 600

    @JvmStatic
    val useTabletLayout: Boolean
        get() {
            val configuration: Configuration = Resources.getSystem().configuration
            return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
        }
}
