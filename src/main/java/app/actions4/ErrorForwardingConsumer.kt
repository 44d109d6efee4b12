package app.actions4

import app.handlers.ErrorCallback
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of a user request: logs which request failed and hands the error to [callback]. [mode]
 * follows UploadErrorConsumer's (4: deleting the introduction post).
 */
class ErrorForwardingConsumer(val callback: ErrorCallback, val mode: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (mode) {
            0 -> Timber.w("Failed to upload avatar image: %s", t.message)
            1 -> Timber.w("Failed to upload background image: %s", t.message)
            2 -> Timber.w("Failed to create introduction post: %s", t.message)
            3 -> Timber.w("Failed to update introduction post: %s", t.message)
            else -> Timber.w("Failed to delete introduction post: %s", t.message)
        }
        callback.accept(t)
    }
}
