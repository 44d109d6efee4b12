package com.syrino.android.app.callbacks

/**
 * A callback that takes one value. Implementations write [acceptThrows]; callers use [accept]
 * (or its other names [invoke] and [run]). Serializable, so it can travel in fragment arguments.
 */
fun interface MNConsumer<in T> : java.io.Serializable {
    @Throws(Exception::class)
    fun acceptThrows(t: T)

    fun accept(t: T) = acceptThrows(t)

    operator fun invoke(t: T) = accept(t)

    fun run(t: T) = accept(t)
}
