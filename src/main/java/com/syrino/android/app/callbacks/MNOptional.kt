package com.syrino.android.app.callbacks

/** A value that may be absent, for callbacks whose consumers take non-null arguments. */
class MNOptional<T>(val value: T?) {

    val isPresent: Boolean
        get() = value != null

    companion object {
        @JvmStatic
        fun <T> empty(): MNOptional<T> = MNOptional(null)

        @JvmStatic
        fun <T> of(value: T?): MNOptional<T> = MNOptional(value)
    }
}
