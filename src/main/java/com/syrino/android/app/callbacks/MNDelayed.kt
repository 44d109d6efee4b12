package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper

/** Runs [callback] on the main thread once [delayMillis] have passed after [run]. */
class MNDelayed(val delayMillis: Long, val callback: () -> Any?) {

    fun run() {
        Handler(Looper.getMainLooper()).postDelayed({ callback() }, delayMillis)
    }
}
