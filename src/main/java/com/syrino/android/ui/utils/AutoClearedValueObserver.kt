package com.syrino.android.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Watches a fragment's view lifecycle and empties [value] when that view is destroyed. */
class AutoClearedValueObserver(private val value: AutoClearedValue<*>) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        value.clear()
        owner.lifecycle.removeObserver(this)
    }
}
