/*
 * Routes app events to a LegacyMainFragment. The two flex space visibility events set the matching
 * visibility flags on the fragment, and a welcome checklist progress update reloads the fragment's
 * content. A checklist visibility change tells the checklist model whether navigation should be
 * blocked. Any other event is ignored. handle is a suspend function, so callers need a coroutine.
 */
package app.delayed

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.features.flexspaces.api.FlexSpaceCommentedPageVisibilityChangedEvent
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel

class LegacyMainFragmentEventHandler(private val fragment: LegacyMainFragment) {
    suspend fun handle(event: Event) = when (event) {
        is FlexSpaceConversationVisibilityChangedEvent -> {
            fragment.setFlexSpaceConversationVisible(event.isVisible)
        }

        is FlexSpaceCommentedPageVisibilityChangedEvent -> {
            fragment.setFlexSpaceCommentedPageVisible(event.isVisible)
        }

        is WelcomeChecklistProgressUpdatedEvent -> {
            fragment.refreshContent()
        }

        is WelcomeChecklistVisibilityChangedEvent -> {
            // Assumes the component's model is a WelcomeChecklistModel; any other model type
            // throws ClassCastException here.
            val model = fragment.welcomeChecklistComponent.model as WelcomeChecklistModel
            model.setShouldBlockNavigation(
                event.isVisible
            )
            // The model is marked dirty only after the blocking flag is set, so it is never
            // flagged before its state has changed.
            model.markDirty()
            // Makes this branch yield Unit rather than whatever markDirty returns.
            Unit
        }

        else -> Unit
    }
}
