package com.syrino.android.presenters.utils

import timber.log.Timber

/** Verbose debug logs for one area of the app, each switchable on its own. */
enum class LogSubsystem(var enabled: Boolean) {
    MAIN_SCREEN_SCROLL(false);

    fun log(message: String) {
        if (enabled) {
            Timber.tag(name).d(message)
        }
    }
}
