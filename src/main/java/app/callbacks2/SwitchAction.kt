/*
 * Runs a stored callback as an MNAction, with the integer kind choosing extra work around it:
 * closing the loading dialog first, logging afterwards, or refreshing the main activity's drawer
 * first.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class SwitchAction(private val callback: () -> Unit, private val kind: Int) : MNAction, Serializable {
    /**
     * Every branch, including else, invokes the callback exactly once; only kinds 2, 10 and 12 add
     * a step, and the order of that step matters.
     */
    override fun runThrows() = when (kind) {
        0 -> callback()
        1 -> callback()
        2 -> {
            LoadingDialog.close()
            callback()
        }
        3 -> callback()
        4 -> callback()
        5 -> callback()
        6 -> callback()
        7 -> callback()
        8 -> callback()
        9 -> callback()
        10 -> {
            callback()
            Timber.d("Successfully updated user Private Chat settings.")
        }
        11 -> callback()
        // also runs the callback after refreshDrawer returns, so the drawer is already refreshed
        // when the callback runs.
        12 -> MBApplication.getMainActivity().refreshDrawer()
            .also { callback() }
        13 -> callback()
        14 -> callback()
        15 -> callback()
        16 -> callback()
        17 -> callback()
        18 -> callback()
        else -> callback()
    }
}
