package buttonstate

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Ends a button's busy state when the work it started is over. Run as an action (1 a wallet
 * confirmation handler is done, 3 the avatar removal was committed) or given the outcome (2 a
 * sign-out, whose Boolean says whether it worked).
 */
class ButtonModelAction(val button: ButtonModel, val kind: Int) : MNAction, MNConsumer<Any?>, Serializable {

    override fun runThrows() {
        button.markIdle()
    }

    override fun acceptThrows(t: Any?) {
        if (kind == 2 && t == false) Timber.w("Sign out did not complete")
        button.markIdle()
    }
}
