package com.syrino.android.app.callbacks

/**
 * A parameterless callback. Implementations write [runThrows]; callers use [run].
 */
fun interface MNAction : Runnable {
    @Throws(Exception::class)
    fun runThrows()

    override fun run() = runThrows()
}
