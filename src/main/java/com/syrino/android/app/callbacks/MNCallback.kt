package com.syrino.android.app.callbacks

/**
 * Null-safe invocation of the MN callback types: a null callback is skipped, so callers can pass
 * optional callbacks straight through.
 */
object MNCallback {

    @JvmStatic
    fun safeInvoke(action: MNAction?) {
        action?.run()
    }

    @JvmStatic
    fun <T> safeInvoke(consumer: MNConsumer<T>?, value: T) {
        consumer?.accept(value)
    }

    @JvmStatic
    fun <T, U> safeInvoke(consumer: MNBiConsumer<T, U>?, first: T, second: U) {
        consumer?.accept(first, second)
    }

    @JvmStatic
    fun <T, U, V> safeInvoke(consumer: MNTriConsumer<T, U, V>?, first: T, second: U, third: V) {
        consumer?.accept(first, second, third)
    }

    /** Returns the callback's result, or [fallback] when there is no callback or it gives null. */
    @JvmStatic
    fun <T> safeInvoke(result: MNResult<T>?, fallback: T): T = result?.run() ?: fallback
}
