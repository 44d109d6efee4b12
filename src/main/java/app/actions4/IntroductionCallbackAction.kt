package app.actions4

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs an [IntroductionCallback]. [mode] tags the caller (1: the user declined to delete the
 * introduction post).
 */
class IntroductionCallbackAction(val callback: IntroductionCallback, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            else -> callback()
        }
    }
}
