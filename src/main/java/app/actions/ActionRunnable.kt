package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import java.io.Serializable

/**
 * Screen action run by [kind]. Kind 17: an event info composite's RSVP went through, so the
 * composite tells its observers that its state changed and fills its views again.
 */
class ActionRunnable(val target: Any?, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            17 -> {
                val composite = target as EventInfoComposite
                composite.model.signalStateChanged()
                composite.onPopulateView()
            }
            else -> throw IllegalArgumentException("ActionRunnable: unknown kind $kind")
        }
    }
}
