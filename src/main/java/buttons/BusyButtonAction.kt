package buttons

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Undoes or sets the busy state of a legacy button once a request it started ends; [kind] picks
 * which: 3 makes the button idle again (a failed request), 2 keeps it busy while a follow-up runs.
 */
class BusyButtonAction(
    private val button: LegacyButtonModel,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2 -> button.markBusy()
            3 -> button.markIdle()
            else -> Timber.w("BusyButtonAction: unknown kind %d", kind)
        }
    }
}
