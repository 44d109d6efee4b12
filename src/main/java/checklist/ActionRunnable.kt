package checklist

import app.consumers.ActionRouter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import java.io.Serializable

/**
 * A debounced checklist tap, run by MNDebouncer.lockableAction with the debouncer's release.
 * [kind] 1: the item is marked done (ActionRouter case 27 does it), then the debouncer opens again.
 */
class ActionRunnable(val component: ChecklistItemComponent, val kind: Int) : (MNAction) -> Unit, Serializable {

    override fun invoke(unlock: MNAction) {
        when (kind) {
            1 -> {
                try {
                    ActionRouter(component, 27).run()
                } finally {
                    unlock.run()
                }
            }
            else -> throw IllegalArgumentException("ActionRunnable: unknown kind $kind")
        }
    }
}
