package com.syrino.android.presenters.utils

/** Workarounds for places where the type system can't follow the code. */
object HackUtil {

    /** Casts [value] to whatever type the call site expects (unchecked). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> magicCast(value: Any?): T = value as T

    @JvmStatic
    fun <K, V> getOrDefault(map: Map<K, V>?, key: K, defaultValue: V): V = map?.get(key) ?: defaultValue

    /** The last element, or null for a null or empty list. */
    @JvmStatic
    fun <T> last(list: List<T>?): T? = list?.lastOrNull()
}
