package dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import java.io.Serializable

/**
 * The cancel button of the network switcher's confirmation ([mode] 24, the only kind): the
 * dialog is gone, so another confirmation may be shown.
 */
class SwitcherDialogDismiss(
    private val fragment: SwitcherPageFragment,
    private val mode: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        fragment.isSwitchDialogShown = false
    }
}
