/*
 * Drives a plan change in two steps that share one fragment: index 0 starts a bundle purchase or
 * cancellation, and any other index refreshes the plan screen.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/** Starts a bundle purchase or cancellation and refreshes the plan settings once it finishes. */
class FragmentAction(
    val fragment: MBFragment,
    val caseIndex: Int,
): MNAction, Serializable {
    override fun runThrows() {
        when (caseIndex) {
            // Gives PaymentController a new index-1 action for the same fragment.
            0 -> PaymentController.onBundleBuyOrCancel(FragmentAction(fragment, 1))
            else -> {
                (fragment as SettingsPlanFragment).onSetupComponents()
                LoadingDialog.close()
                ToastUtil.showDefault(R.string.network_subscribed_bundle_success)
            }
        }
    }
}
