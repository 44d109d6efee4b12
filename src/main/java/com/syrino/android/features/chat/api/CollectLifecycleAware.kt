/*
 * Collects a flow in the owner's lifecycleScope, restarting collection each time the lifecycle
 * reaches minActiveState and cancelling it when the lifecycle drops below that state, and passes
 * every value, null included, to onEach.
 */
package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

inline fun <T : Any> collectLifecycleAware(
  lifecycleOwner: LifecycleOwner,
  minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
  flow: Flow<T?>,
  noinline onEach: (T?) -> Unit,
) {
  lifecycleOwner.lifecycleScope.launch {
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
      flow.collect { onEach(it) }
    }
  }
}
