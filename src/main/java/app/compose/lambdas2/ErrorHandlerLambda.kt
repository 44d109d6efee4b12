package app.compose.lambdas2

import com.syrino.android.app.callbacks.MNConsumer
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
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (mode) {
            0 -> Timber.w("Could not open the post: %s", t.message)
            1 -> Timber.w("Could not open the comment: %s", t.message)
            else -> Timber.w("Could not open the target: %s", t.message)
        }
        onError(t)
    }
}
