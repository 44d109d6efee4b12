package app.actions

import app.callbacks2.UiActionRunner
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Screen action run by [kind], as UiActionRunner runs it (17: an event info composite redraws
 * after an RSVP went through).
 */
class ActionRunnable(val target: Any?, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        UiActionRunner(target, kind).run()
    }
}
