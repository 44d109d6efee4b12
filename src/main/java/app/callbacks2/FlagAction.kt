/*
 * Runs one small follow-up step chosen by kind, where one boolean selects the draft key to clear,
 * picks a toast, or gates a toast or a dialog close.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

// Runs one of several actions, selected by kind, that depend on a single flag.

class FlagAction(val flag: Boolean, val kind: Int) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            0 ->
                SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(flag))
            1 -> {
                // The flag picks between two string resource IDs before navigating back.
                ToastUtil.showDefault(if (flag) 2131886716 else 2131886715)
                FragmentNavigator.handleBackPressed()
            }
            2 -> {
                if (flag) ToastUtil.showDefault(2131887852)
                Timber.d("Successfully updates user notification settings.")
            }
            else -> {
                Timber.d("Successfully committed user changes to the server.")
                // Every kind outside 0 to 2 logs, and it closes the loading dialog only when the
                // flag is true.
                if (flag) LoadingDialog.close()
            }
        }
    }
}
