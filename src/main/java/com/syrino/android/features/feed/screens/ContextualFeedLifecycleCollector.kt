/*
 * Collects fragment events only while the fragment is at least STARTED: repeatOnLifecycle cancels
 * collection below that state and relaunches it on return.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ContextualFeedLifecycleCollector(
    private val fragment: ContextualFeedFragment
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ContextualFeedEventCollector(fragment).collect(this)
        }
    }
}
