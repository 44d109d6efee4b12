/*
 * Lets a delegated property start from a value computed on first read and switch to an assigned
 * one. Reads and writes both lock on the delegate, and isSet decides which value a read returns.
 */
package com.syrino.android.app.utils

import sentinel.UnsetValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that computes its value lazily until a value is assigned explicitly.
 */
class LazyVar<T: Any>(initializer: () -> T): ReadWriteProperty<Any?, T> {

    /**
     * The initializer runs at most once, and never if a value is assigned before the first read.
     */
    private val lazyInitializer: Lazy<T> = lazy(initializer)
    private var value: Any? = UnsetValue
    var isSet = false

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(this) {
            return if (isSet) {
                @Suppress("UNCHECKED_CAST")
                value as T
            } else {
                lazyInitializer.value
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
            isSet = true
        }
    }
}
