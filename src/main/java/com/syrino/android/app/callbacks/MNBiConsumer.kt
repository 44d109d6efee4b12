package com.syrino.android.app.callbacks

/** A callback that takes two values. */
fun interface MNBiConsumer<T, U> {
    fun accept(t: T, u: U)
}
