package eventpassfailure

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * A request started from a click failed: the error is shown and [onDone] still runs, so the clicked
 * control is released. [kind] 9: fetching an event pass.
 */
class ActionFailureConsumer(val kind: Int, val onDone: MNAction) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Request %d failed: %s", kind, t.message)
        DialogUtil.showError(t)
        onDone.run()
    }
}
