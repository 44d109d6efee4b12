/*
 * A serializable error consumer shared by several profile upload and introduction-post operations.
 * The incoming object must be a CommandError. mode picks the operation named in the warning log,
 * and in every mode the error is then passed on to callback through MNCallback.safeInvoke.
 */
package app.actions4

import callbacks.ErrorCallback
import text.StringFormatter

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

import java.io.Serializable

import timber.log.Timber

class UploadErrorConsumer(
    val callback: ErrorCallback,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(consumedObject: Any?) {
        // A value that is not a CommandError fails this cast, so neither the log nor the callback
        // happens.
        val commandError: CommandError = consumedObject as CommandError
        // Mode selects which failed operation is logged before the error is passed on.
        when (mode) {
            0 -> {
                Timber.w(StringFormatter.format("Failed to upload avatar image: ", commandError.message))
                MNCallback.safeInvoke(callback, commandError)
            }
            1 -> {
                Timber.w(StringFormatter.format("Failed to upload background image Uri: ", commandError.message))
                MNCallback.safeInvoke(callback, commandError)
            }
            2 -> {
                Timber.w(StringFormatter.format("Failed to create introduction post: ", commandError.message))
                MNCallback.safeInvoke(callback, commandError)
            }
            3 -> {
                Timber.w(StringFormatter.format("Failed to update introduction post: ", commandError.message))
                MNCallback.safeInvoke(callback, commandError)
            }
            else -> {
                // Modes 0 to 3 each have their own message; any other value, such as 4 or -1, is
                // logged as a failed delete.
                Timber.w(StringFormatter.format("Failed to delete introduction post: ", commandError.message))
                MNCallback.safeInvoke(callback, commandError)
            }
        }
    }
}
