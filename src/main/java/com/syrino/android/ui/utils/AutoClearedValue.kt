package com.syrino.android.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.ui.fragments.MBFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that holds a value only while the fragment's current view exists. Reading it before it
 * is set, or after the view changes, throws IllegalStateException.
 */
class AutoClearedValue<T : Any> : ReadWriteProperty<MBFragment, T> {

    val fragment: MBFragment
    private var value: T? = null

    constructor(fragment: MBFragment) {
        this.fragment = fragment

        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Each view lifecycle owner clears the value when its view is destroyed, so nothing
                // from an old view outlives it.
                fragment.viewLifecycleOwnerLiveData.observe(owner) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: MBFragment, property: KProperty<*>): T {
        return value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: MBFragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    /** Drops the value, as when the fragment's view goes. */
    fun clear() {
        value = null
    }
}
