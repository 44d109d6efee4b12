/*
 * A serializable consumer for a failed user commit. It logs the CommandError at debug level and
 * then, depending on the two flags, closes the loading dialog and shows the error. The flags act
 * independently, so with both false only the log entry is written.
 */
package app.actions4

import text.StringFormatter

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class UserCommitErrorConsumer(
    val dismissLoading: Boolean,
    val showError: Boolean
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(consumedObject: Any?) {
        val commandError: CommandError = consumedObject as CommandError
        Timber.d(StringFormatter.format(
            "Failed to commit user changed to the server: ",
            commandError.message
        ))
        if (dismissLoading) {
            LoadingDialog.close()
        }
        if (showError) {
            DialogUtil.showError(commandError)
        }
    }
}
