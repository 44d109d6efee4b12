package app.tracking

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import java.io.Serializable

/**
 * Told when a horizontal list inside a screen starts scrolling (with the scroll state). [kind] 1:
 * the plan carousel of the plan selection screen; the screen's body stops taking touches while
 * the carousel scrolls (ActionRouter case 6 gives them back when it stops).
 */
class ScrollTracker(val fragment: InternalPlanSelectionFragment, val kind: Int) : MNConsumer<Int>, Serializable {

    override fun acceptThrows(t: Int) {
        fragment.toggleBodyTouchIntercept(false)
    }
}
