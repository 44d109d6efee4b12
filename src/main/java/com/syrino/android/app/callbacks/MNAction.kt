package com.syrino.android.app.callbacks

/**
 * A parameterless callback. Implementations write [runThrows]; callers use [run] (or call it).
 */
fun interface MNAction : Runnable, java.io.Serializable {
    @Throws(Exception::class)
    fun runThrows()

    override fun run() = runThrows()

    /** Kotlin callers may call the action like a function. */
    operator fun invoke() = run()
}
