package settings.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import java.io.Serializable

/**
 * Ends a button's busy state once its request is over: 0 a bundle cancel that failed, 2 the
 * profile photo removal that was committed.
 */
class ButtonActionCallback(val button: ButtonModel, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0, 2 -> button.markIdle()
            else -> throw IllegalArgumentException("ButtonActionCallback: unknown kind $kind")
        }
    }
}
