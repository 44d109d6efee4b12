package com.syrino.android.extensions

import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate

/**
 * True when the app shows its dark theme: the night mode the app chose, or the system's when the
 * app follows the system.
 */
val isDarkMode: Boolean
    get() = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

/**
 * [lightColor] (the light value, shown on the dark theme) while the app is in dark mode,
 * [darkColor] otherwise. The first commit names these two at its call sites.
 */
fun <T> ifDarkLight(lightColor: T, darkColor: T): T = if (isDarkMode) lightColor else darkColor

/** This value in dark mode, [onLight] otherwise (same as `ifDarkLight(this, onLight)`). */
@JvmName("ifDarkLightReceiver")
infix fun <T> T.ifDarkLight(onLight: T): T = ifDarkLight(this, onLight)

/**
 * The dark mode state, or [fallback] while the light/dark switch is off (the app has not chosen
 * a night mode).
 */
fun isDarkModeIfLightDarkDisabled(fallback: Boolean): Boolean =
    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) fallback else isDarkMode
