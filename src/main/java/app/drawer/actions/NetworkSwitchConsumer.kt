/*
 * Handles a switcher page value in one of two modes, set by which public constructor built the
 * object. The private constructor is reachable only through those two, so mode is always 0 or 1.
 * Both modes compare against Network.current(). Mode 0 starts the switch at once through
 * App.switchToNetwork. Mode 1 first shows a two-action dialog, and its confirm action,
 * NetworkSwitchConfirm, carries the network and the component onward.
 */
package app.drawer.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import confirmations.NetworkSwitchConfirm
import dialogs.SwitcherDialogDismiss
import java.io.Serializable
import switching.NetworkSwitchResultCallback

/**
 * Consumer for network switching in the switcher page.
 *
 * Mode 0 handles a menu item click: switches to the network unless it is
 * already the current one, in which case the drawer is closed.
 * Mode 1 asks for confirmation before switching to another network.
 */
class NetworkSwitchConsumer private constructor(
    private val mode: Int,
    private val network: Network,
    private val fragment: SwitcherPageFragment
) : MNConsumer<Any>, Serializable {

    /**
     * The two constructors differ only in argument order. Network first gives mode 1, the
     * confirmation dialog. Fragment first gives mode 0, the direct switch.
     */
    constructor(network: Network, fragment: SwitcherPageFragment) : this(1, network, fragment)

    constructor(fragment: SwitcherPageFragment, network: Network) : this(0, network, fragment)

    override fun acceptThrows(value: Any) {
        when (mode) {
            0 -> {
                val model = value as MenuItemModel
                // The model is marked busy before the check, so this happens even when the branch
                // below only closes the drawer.
                model.markBusy()
                val dataTag = model.dataTag as Long?
                val id = Network.current().id
                // The item's dataTag, read as a Long, is compared with the current network id, but
                // the switch goes to this consumer's network. For example, a dataTag of 5 with
                // current id 7 switches, a dataTag of 7 closes the drawer, and a null tag always
                // switches.
                if (dataTag == null || dataTag != id) {
                    App.switchToNetwork(
                        MBApplication.mainActivity,
                        network.id,
                        NetworkSwitchResultCallback(model, fragment, 16)
                    )
                } else {
                    fragment.drawerHost.closeDrawer()
                }
            }
            else -> {
                val component = value as MenuItemComponent
                // Only one confirmation dialog at a time.
                if (network.id != Network.current().id && !fragment.isSwitchDialogShown) {
                    // The flag is set before the dialog is built, and this class never clears it.
                    // While it stays true, later calls in this mode do nothing.
                    fragment.isSwitchDialogShown = true
                    // The first gutter action dismisses through SwitcherDialogDismiss. The second
                    // confirms through NetworkSwitchConfirm, which gets the component that was
                    // clicked.
                    SmallDialogBuilder()
                        .withTitle(MNString.fromStringRes(2131886466, network.name))
                        .withSubtitle(MNString.fromStringRes(2131888059))
                        .withGutters(
                            ActionWithTitle(2131886341, SwitcherDialogDismiss(fragment, 24)),
                            ActionWithTitle(2131888053, NetworkSwitchConfirm(fragment, network, 18, component))
                        )
                        .show()
                }
            }
        }
    }
}
