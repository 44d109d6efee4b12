package switching

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The end of a network switch started from a switcher row ([mode] 16, the only kind): the row
 * stops spinning; a switch that worked closes the drawer, a failed one shows its error.
 */
class NetworkSwitchResultCallback(
    private val item: MenuItemModel,
    private val fragment: SwitcherPageFragment,
    private val mode: Int,
) : MNConsumer<AppSessionResult>, Serializable {

    override fun acceptThrows(result: AppSessionResult) {
        fragment.isSwitching = false
        item.markIdle()
        if (result.isSuccess) fragment.drawerHost.closeDrawer() else DialogUtil.showError(result.originalError)
    }
}
