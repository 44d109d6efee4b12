package app.compose.lambdas2

import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Error handler of a navigation started from a dialog: logs the error and hands it to
 * [onError] (the dialog's own callback). [mode] says which target failed (0: post, 1: comment).
 */
class ErrorHandlerLambda(
    val onError: (Any?) -> Any?,
    val mode: Int
) : (CommandError) -> Unit, Serializable {

    override fun invoke(error: CommandError) {
        when (mode) {
            0 -> Timber.w("Could not open the post: %s", error.message)
            1 -> Timber.w("Could not open the comment: %s", error.message)
            else -> Timber.w("Could not open the target: %s", error.message)
        }
        onError(error)
    }
}
