package com.syrino.android.app.callbacks

/** A callback that takes three values. */
fun interface MNTriConsumer<T, U, V> {
    fun accept(t: T, u: U, v: V)
}
