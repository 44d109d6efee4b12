package com.syrino.android.app.callbacks

/**
 * A callback that takes one value. Implementations write [acceptThrows]; callers use [accept].
 */
fun interface MNConsumer<T> {
    @Throws(Exception::class)
    fun acceptThrows(t: T)

    fun accept(t: T) = acceptThrows(t)

    operator fun invoke(t: T) = accept(t)
}
