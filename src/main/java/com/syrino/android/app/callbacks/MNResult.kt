package com.syrino.android.app.callbacks

/** A parameterless callback that produces a value. */
fun interface MNResult<out T> : java.io.Serializable {
    fun run(): T
}
