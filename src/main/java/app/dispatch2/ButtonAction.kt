package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable

/**
 * Gives a button that was marked busy for a task back to the user once the task has ended.
 * [kind] 2: after the task run by the button itself; 3: after an event's action item.
 */
class ButtonAction(
    @JvmField val component: LegacyButtonComponent,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2, 3 -> component.model.markIdle()
            else -> throw IllegalArgumentException("ButtonAction: unknown kind $kind")
        }
    }
}
