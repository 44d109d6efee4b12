package actionerrors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Linking a wallet from a picker failed: [action] runs (the caller stops waiting), then the error
 * shows. [kind] 26 is the joining flow's picker, 28 the older in-app one.
 */
class ActionErrorCallback(
    private val kind: Int,
    private val action: MNAction,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        Timber.w("Linking a wallet (%s picker) failed: %s", if (kind == 26) "joining" else "in-app", error.message)
        MNCallback.safeInvoke(action)
        DialogUtil.showError(error)
    }
}
