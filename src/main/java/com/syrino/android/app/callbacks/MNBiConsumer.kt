package com.syrino.android.app.callbacks

/** A callback that takes two values. */
fun interface MNBiConsumer<in T, in U> : java.io.Serializable {
    fun accept(t: T, u: U)
}
