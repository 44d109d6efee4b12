package errors

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Error callback of the payment calls; [kind] names the call. 21: buying a bundle failed, so the
 * loading dialog shown before the purchase closes and the error is shown.
 */
class ErrorCallback(val kind: Int) : MNConsumer<CommandError> {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            21 -> {
                Timber.w("Bundle purchase failed: %s", t.message)
                LoadingDialog.close()
                DialogUtil.showError(t)
            }
            else -> {
                Timber.w("ErrorCallback(%d): %s", kind, t.message)
                DialogUtil.showError(t)
            }
        }
    }
}
