package app.compose.lambdas2

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Success handler of a navigation started from a dialog: runs [onResult] (the dialog's own
 * callback). [mode] only tags the caller (0: comment target, 1: post target).
 */
class ResultHandlerLambda(
    val onResult: () -> Any?,
    val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> onResult()
            1 -> onResult()
            else -> onResult()
        }
    }
}
