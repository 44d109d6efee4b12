/*
 * Runs one of three callbacks chosen by mode. It casts owner and payload to the types that mode
 * expects, so a wrong pairing fails with ClassCastException when invoke runs, not when the object
 * is built. Mode 0 takes the drawer to a space, mode 1 launches a profile scroll, and every other
 * mode sends a post activity event.
 */
package app.drawer.actions

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.ScrollToTargetSuspend
import kotlinx.coroutines.launch

/**
 * Callback for space navigation from the drawer, profile scrolling and realtime post events.
 * [mode] selects the behaviour; [owner] and [payload] hold the objects that mode works on.
 */
class DrawerEventLambda(
    private val owner: Any,
    private val entityId: Long,
    private val payload: Any,
    private val mode: Int
) : () -> Unit {

    /**
     * Builds the event mode. The type string becomes owner and the event becomes payload. Mode 2
     * matches neither numbered branch, so it runs the else branch.
     */
    constructor(type: String, event: PostActivityEvent, entityId: Long) : this(type, entityId, event, 2)

    override fun invoke() {
        when (mode) {
            0 -> {
                val model = owner as NavigationDrawerViewModel
                // The follow-up callback is code 14, which DrawerActionLambda handles in its else
                // branch by calling onActionCompleted.
                model.navigate(NavigateToSpace(entityId, onNavigated = DrawerActionLambda(model, 14)))
                val state = payload as FlexSpaceItemState
                val objectType = if (state.activityIndicatorState != null) ObjectType.MEMBER_FUNNEL else ObjectType.MEMBER_FUNNEL
                state.id
            }
            1 -> {
                val fragment = owner as ProfileFragment
                val target = payload as ProfileScrollTarget
                // The scroll runs in the fragment's lifecycleScope, so it is cancelled if that
                // lifecycle is destroyed before it finishes.
                fragment.lifecycleScope.launch(block = ScrollToTargetSuspend(fragment, entityId, target))
            }
            else -> {
                val type = owner as String
                // Only the type "event" or EVENT_TYPE sends the event. Any other string makes
                // invoke do nothing.
                if (type == "event" || type == EVENT_TYPE) {
                    (payload as PostActivityEvent).send(entityId)
                }
            }
        }
    }

    companion object {
        private const val EVENT_TYPE = "event_page"
    }
}
