/*
 * Reacts to app events for MainActivity. A reorganization of ownable space features refreshes the
 * drawer, while network updates are ignored.
 */
package com.syrino.android.contexts

import com.syrino.android.app.events.Event
import com.syrino.android.features.flexspaces.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent

class HandleEventCoroutine(
    private val activity: MainActivity
) {
    operator fun invoke(event: Event) {
        // Used as a statement without else, so any other event type falls through and does
        // nothing.
        when (event) {
            is NetworkUpdatedEvent -> {
            }

            is OwnableSpaceFeaturesReorganizedEvent -> {
                activity.refreshDrawer()
            }
        }
    }
}
