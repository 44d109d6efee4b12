package com.syrino.android.ui.fragments.constants

/** Which host a screen is shown in; the main activity hosts the [MAIN] context. */
enum class ScreenContext {
    MAIN,
}
