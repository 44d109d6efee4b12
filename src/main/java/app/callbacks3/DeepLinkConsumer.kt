/*
 * Reacts to the outcome of a deep link request and reports it to callback, either directly or
 * after an error dialog. Both constructors take the same two values, and their order picks kind: 0
 * for a DeepLinkResult and 1 for a CommandError from the deferred endpoint. Each path closes the
 * loading dialog before reporting.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import settings.callbacks.DispatchAction

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer of deep link outcomes: kind 0 handles a [DeepLinkResult],
 * kind 1 handles a failed deferred deep link endpoint.
 */
class DeepLinkConsumer : MNConsumer<Any?>, Serializable {
    @JvmField
    val kind: Int

    @JvmField
    val callback: MNConsumer<Any?>

    @JvmField
    val showErrors: Boolean

    /**
     * Putting the callback first selects kind 0; the other constructor, with showErrors first,
     * selects kind 1.
     */
    constructor(callback: MNConsumer<Any?>, showErrors: Boolean) {
        kind = 0
        this.callback = callback
        this.showErrors = showErrors
    }

    constructor(showErrors: Boolean, callback: MNConsumer<Any?>) {
        kind = 1
        this.showErrors = showErrors
        this.callback = callback
    }

    override fun acceptThrows(it: Any?) {
        when (kind) {
            0 -> {
                val result = it as DeepLinkResult
                LoadingDialog.close()
                if (result.isSuccess()) {
                    MNCallback.safeInvoke(this@DeepLinkConsumer.callback, true)
                } else if (this@DeepLinkConsumer.showErrors) {
                    // The callback is not invoked here; it is wrapped in a ConsumerAction with
                    // kind 0 and passed to the error dialog.
                    DialogUtil.showError(result.getOriginalError(), ConsumerAction(0, callback))
                } else {
                    MNCallback.safeInvoke(this@DeepLinkConsumer.callback, false)
                }
            }
            else -> {
                val error = it as CommandError
                Timber.e("Deep Link (Deferred) Endpoint Failed: " + error.message)
                // Sets the deep link state back to READY before the dialog closes and the outcome
                // is reported.
                DeepLinkManager.changeState(DeepLinkState.READY)
                LoadingDialog.close()
                if (showErrors) {
                    DialogUtil.showError(error, DispatchAction(callback, error, 3))
                } else {
                    // Without a dialog, the callback still gets a DeepLinkResult, which
                    // endpointError builds from the error.
                    MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(error))
                }
            }
        }
    }
}
