package com.syrino.android.app.theme

/** A light or dark rendering forced on a screen regardless of the app's mode. */
enum class AppContrastMode
{
    LIGHT,
    DARK,
}
