/*
 * Maps live space and notification events onto refreshes of a LegacyMainFragment. A full live
 * spaces refresh also marks the live spaces component model dirty. Plain live space events and
 * picture-in-picture updates only refresh the spaces. Notification updates pass their force flag
 * through. All other events are ignored.
 */
package app.delayed

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent

class LegacyMainFragmentLiveEventHandler(private val fragment: LegacyMainFragment) {
    suspend fun handle(event: Event) = when (event) {
        is GlobalLiveSpacesRefreshedEvent -> {
            fragment.refreshLiveSpaces()
            fragment.liveSpacesComponent.model.markDirty()
        }

        is GlobalLiveSpacesEvent,
        is LiveSpacePipModeUpdatedEvent -> {
            fragment.refreshLiveSpaces()
        }

        is NotificationUpdateEvent -> {
            fragment.updateNotifications(event.forceUpdateView)
        }

        else -> Unit
    }
}
