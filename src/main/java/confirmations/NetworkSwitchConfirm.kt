package confirmations

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemComponent
import java.io.Serializable
import switching.NetworkSwitchResultCallback

/**
 * The confirm button of the network switcher's confirmation ([mode] 18, the only kind): the
 * dialog is gone, the tapped row spins and the app switches to [network]; the row's
 * [NetworkSwitchResultCallback] handles the outcome.
 */
class NetworkSwitchConfirm(
    private val fragment: SwitcherPageFragment,
    private val network: Network,
    private val mode: Int,
    private val component: MenuItemComponent,
) : MNAction, Serializable {

    override fun runThrows() {
        fragment.isSwitchDialogShown = false
        fragment.isSwitching = true
        val item = component.model
        item.markBusy()
        App.switchToNetwork(fragment, network.id, NetworkSwitchResultCallback(item, fragment, 16))
    }
}
