package walleterrors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * A wallet request failed: [action] runs (the caller stops waiting), then the error shows.
 * [kind] 1 is an unlink from wallet management, 2 a link from the in-app onboarding's picker.
 */
class WalletErrorCallback(
    private val kind: Int,
    private val action: MNAction,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        Timber.w("%s failed: %s", if (kind == 1) "Unlinking the wallet" else "Linking a wallet", error.message)
        MNCallback.safeInvoke(action)
        DialogUtil.showError(error)
    }
}
