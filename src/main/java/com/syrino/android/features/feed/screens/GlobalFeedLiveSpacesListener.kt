/*
 * Refreshes the global feed's floating badge when a GlobalLiveSpacesEvent arrives and ignores
 * every other event type.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent

class GlobalFeedLiveSpacesListener(
    private val fragment: GlobalFeedFragment
) {
    fun onEvent(event: Event) {
        if (event is GlobalLiveSpacesEvent) {
            fragment.updateFloatingBadge()
        }
    }
}
