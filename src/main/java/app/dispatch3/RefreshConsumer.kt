package app.dispatch3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure side of a forced list refresh ([RefreshAction]'s pair): the spinner stops, so the list
 * can be pulled again, and the error is shown. [kind] 0: the welcome checklist; 1: the CalnoRex list.
 */
class RefreshConsumer(
    @JvmField val component: RecyclerComponent,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            0 -> Timber.w("Could not refresh the welcome checklist: %s", t.message)
            1 -> Timber.w("Could not refresh the CalnoRex list: %s", t.message)
            else -> throw IllegalArgumentException("RefreshConsumer: unknown kind $kind")
        }
        component.toggleRecyclerRefreshing(false)
        DialogUtil.showError(t)
    }
}
