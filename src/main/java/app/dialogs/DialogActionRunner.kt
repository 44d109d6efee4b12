package app.dialogs

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

/**
 * Entry action of a small dialog that runs [action] once the entry is picked. [mode] tags the
 * dialog (1: the single "not going" entry of an RSVP).
 */
class DialogActionRunner(val action: MNAction, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            1 -> {
                Timber.d("RSVP dialog entry picked")
                action.run()
            }
            else -> action.run()
        }
    }
}
