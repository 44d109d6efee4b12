package com.syrino.android.app.callbacks

/** A parameterless callback that produces a value. */
fun interface MNResult<T> {
    fun run(): T
}
