/*
 * A serializable consumer bound to a recycler component, with behaviour picked by kind. Kinds 0
 * and 1 expect a CommandError and turn off the refreshing indicator. Every other kind expects an
 * Int and hides the keyboard from the component's root view.
 */
package app.welcome

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

class RecyclerCallback(val component: RecyclerComponent, val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(obj: Any) {
        when (kind) {
            0 -> {
                val error = obj as CommandError
                component.toggleRecyclerRefreshing(false)
            }
            1 -> {
                val error = obj as CommandError
                component.toggleRecyclerRefreshing(false)
            }
            else -> {
                // The cast throws if obj is not an Int, even though the value is not read
                // afterwards.
                val resultCode = obj as Int
                AppUtil.hideKeyboard(component.rootView)
            }
        }
    }
}
