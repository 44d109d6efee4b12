package com.syrino.android.app.callbacks

/** A callback that takes three values. */
fun interface MNTriConsumer<in T, in U, in V> : java.io.Serializable {
    fun accept(t: T, u: U, v: V)
}
