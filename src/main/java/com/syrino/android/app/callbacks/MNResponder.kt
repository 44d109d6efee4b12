package com.syrino.android.app.callbacks

/** A callback that takes a value of type [T] and answers with a value of type [R]. */
fun interface MNResponder<R, T> {
    fun accept(t: T): R

    fun respond(t: T): R = accept(t)
}
