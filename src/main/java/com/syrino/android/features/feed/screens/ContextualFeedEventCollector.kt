/*
 * Routes every event from the fragment's event bus to a ContextualFeedEventHandler built for that
 * fragment.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ContextualFeedEventCollector(
    private val fragment: ContextualFeedFragment
) {
    fun collect(scope: CoroutineScope) {
        // launchIn returns at once, and collection stops when scope is cancelled.
        fragment.eventBus.subscribe()
            .onEach(ContextualFeedEventHandler(fragment))
            .launchIn(scope)
    }
}
