package com.syrino.android.app

import com.syrino.android.app.models.colors.MNColor

/**
 * Values that differ per branded build of the app. Placeholders in the style of Config's keys;
 * a branded build replaces them.
 */
object BuildConstants
{
    const val APP_ID = "YOUR_APP_ID"
    const val APP_SECRET = "YOUR_APP_SECRET"

    // Scheme of the app's own deep links, e.g. syrino://spaces/12
    const val LINK_SCHEME_PROTOCOL = "syrino"

    // Internal profiles are builds for staff; they never count as debug builds.
    const val IS_INTERNAL_PROFILE = false

    // The brand colour shown before a network theme is loaded.
    @JvmField
    val APP_MAIN_COLOR: MNColor = MNColor.fromColor(0xFF2D6FF0.toInt())
}
