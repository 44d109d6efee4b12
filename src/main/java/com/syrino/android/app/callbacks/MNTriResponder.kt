package com.syrino.android.app.callbacks

/** A callback that takes three values and answers with a result. */
fun interface MNTriResponder<T, U, V> {
    fun accept(t: T, u: U, v: V): Any?
}
