package com.syrino.android.app.time

import java.util.concurrent.TimeUnit

object Duration {

    /** Whole hours in [seconds] (e.g. a UTC offset); fractions are dropped. */
    @JvmStatic
    fun secondsToHours(seconds: Int): Int = TimeUnit.SECONDS.toHours(seconds.toLong()).toInt()
}
