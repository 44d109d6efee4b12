package settings.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable

/**
 * Runs when a billing screen launch has finished its processing (billing info 0 and 2, plan info
 * 4, purchases 5): the row that was marked busy before the launch goes idle again.
 */
class BillingInfoCallback(val model: NavigationButtonModel, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0, 2, 4, 5 -> model.markIdle()
            else -> throw IllegalArgumentException("BillingInfoCallback: unknown kind $kind")
        }
    }
}
