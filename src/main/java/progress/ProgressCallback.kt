package progress

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Ends the busy state of a progress button that opened a page. [kind] 0 (as the action): the page
 * opened, the button goes back to idle. [kind] 1 (as the error consumer): opening failed, the
 * button goes back to idle and the error is shown.
 */
class ProgressCallback(
    @JvmField val buttonModel: ProgressButtonModel,
    @JvmField val kind: Int,
) : MNAction, MNConsumer<CommandError>, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> buttonModel.markIdle()
            else -> throw IllegalArgumentException("ProgressCallback: kind $kind is not an action")
        }
    }

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            1 -> {
                Timber.w("Could not open the page: %s", t.message)
                buttonModel.markIdle()
                DialogUtil.showError(t)
            }
            else -> throw IllegalArgumentException("ProgressCallback: kind $kind is not an error consumer")
        }
    }
}
