package app.callbacks3

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Error handler with two modes: mode 0 closes the loading dialog and opens [url] in the browser,
 * mode 1 resets the registration state for [url] and forwards the error to [callback].
 */
class BrowserLaunchConsumer private constructor(
    val mode: Int,
    val callback: MNConsumer<Any>,
    val url: String
) : MNConsumer<CommandError>, Serializable {

    /**
     * Positional order selects the mode: callback first gives mode 0, url first gives mode 1,
     * since both parameters share no other distinguishing type.
     */
    constructor(callback: MNConsumer<Any>, url: String) : this(0, callback, url)

    constructor(url: String, callback: MNConsumer<Any>) : this(1, callback, url)

    /**
     * Mode 0 ignores [error] entirely and reports true to the callback before the browser opens.
     */
    override fun acceptThrows(error: CommandError) {
        when (mode) {
            0 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(callback, true)
                AppUtil.launchBrowser(url)
            }
            else -> {
                // Cleared before validation so a later registration attempt can request a token
                // again.
                RegistrationIntentService.tokenRequested = false
                RegistrationIntentService.validateNotificationSettings(url)
                // Mode 1 passes the error itself, which may be null, not a boolean.
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
