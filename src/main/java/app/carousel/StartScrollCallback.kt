package app.carousel

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import java.io.Serializable

/**
 * Start-of-scroll listener of a plan carousel: while the carousel moves, the screen's body stops
 * intercepting touches (the stop listener turns it back on). [mode] 1 is the external plan
 * selection.
 */
class StartScrollCallback(val fragment: ExternalPlanSelectionFragment, val mode: Int) : MNConsumer<Int>, Serializable {

    override fun acceptThrows(t: Int) {
        when (mode) {
            else -> fragment.toggleBodyTouchIntercept(false)
        }
    }
}
