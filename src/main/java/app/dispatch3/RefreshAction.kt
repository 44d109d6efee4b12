package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable
import timber.log.Timber

/**
 * Success side of a forced list refresh started from a pull-to-refresh: the list's spinner stops.
 * [kind] 0: the welcome checklist; 1: the CalnoRex list.
 */
class RefreshAction(
    @JvmField val component: RecyclerComponent,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                Timber.d("Welcome checklist refreshed")
                component.toggleRecyclerRefreshing(false)
            }
            1 -> {
                Timber.d("CalnoRex list refreshed")
                component.toggleRecyclerRefreshing(false)
            }
            else -> throw IllegalArgumentException("RefreshAction: unknown kind $kind")
        }
    }
}
