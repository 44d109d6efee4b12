package com.syrino.android.app.callbacks

/** A callback that takes three values and answers with a result. */
fun interface MNTriResponder<in T, in U, in V> : java.io.Serializable {
    fun accept(t: T, u: U, v: V): Any?
}
