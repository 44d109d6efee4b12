package app.dialogs

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import java.io.Serializable

/**
 * Dismiss listener that hands the dialog's result intent to [function]. [mode] 2 is a full screen
 * container dialog's dismiss.
 */
class Function1Dispatcher(val function: (Any?) -> Unit, val mode: Int) : OnDialogDismissListener, Serializable {

    override fun onDismiss(intent: Intent?) {
        when (mode) {
            else -> function(intent)
        }
    }
}
