/*
 * A suspending extension that sends a WelcomeChecklistVisibilityChangedEvent carrying false on the
 * event bus obtained from the given checklist fragment.
 */
package app.welcome

import com.syrino.android.app.events.Event
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionNaming")
suspend fun CoroutineScope.ChecklistHideSender(owner: WelcomeChecklistFragment) {
    val bus = owner.eventBus
    val payload: Event = WelcomeChecklistVisibilityChangedEvent(false)
    bus.send(payload)
}
