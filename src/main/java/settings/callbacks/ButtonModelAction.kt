package settings.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import java.io.Serializable
import timber.log.Timber

/**
 * Ends a button's busy state once the work it started is over, by [kind]: 1 a wallet purchase
 * was confirmed and handed on, 2 sign-out finished (the result is not needed), 3 a profile save
 * finished. Runs as an action or as a consumer of the result, whichever the caller takes.
 */
class ButtonModelAction(
    val buttonModel: ButtonModel,
    val kind: Int,
) : MNAction, MNConsumer<Any?>, Serializable {

    override fun runThrows() {
        when (kind) {
            1, 2, 3 -> buttonModel.markIdle()
            else -> Timber.w("ButtonModelAction: no action for kind %d", kind)
        }
    }

    override fun acceptThrows(t: Any?) = runThrows()
}
