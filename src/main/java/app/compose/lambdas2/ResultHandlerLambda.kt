package app.compose.lambdas2

import java.io.Serializable

/**
 * Success handler of a navigation started from a dialog: runs [onResult] (the dialog's own
 * callback). [mode] only tags the caller (0: comment target, 1: post target).
 */
class ResultHandlerLambda(
    val onResult: () -> Any?,
    val mode: Int
) : () -> Unit, Serializable {

    override fun invoke() {
        when (mode) {
            0 -> onResult()
            1 -> onResult()
            else -> onResult()
        }
    }
}
