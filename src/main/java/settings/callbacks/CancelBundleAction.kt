/*
 * Runs a two-step cancel flow chosen by caseIndex. Step 0 calls App.signOut for an external bundle
 * that is trialing or past due, with SettingsActionCallback(4) as the result handler. Otherwise it
 * hands PaymentController a copy of itself set to step 1, keeping the same data, fragment and
 * action. Step 1 shows a toast and launches the return to the network root when the subscription
 * is trialing or past due. Otherwise it refetches the purchased bundle, giving each outcome its
 * own PurchasedBundleCallback.
 */
package settings.callbacks

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.models.utils.ToastUtil
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Serializable, so the constructor values (fragment and action included) are part of what gets
 * serialized with the action.
 */
class CancelBundleAction(
    val data: PurchasedBundleData,
    val fragment: SettingsCancelFragment,
    val action: MNAction,
    val caseIndex: Int) :
    MNAction, Serializable
{
    override fun runThrows() {
        // Every caseIndex other than 0 takes the second branch, not just 1.
        when (caseIndex) {
            0 -> {
                if (data.isExternalBundle && data.isTrialingSubscriptionOrPastDue) {
                    App.signOut(
                        fragment,
                        SettingsActionCallback(4)
                    )
                } else {
                    // Index 1 runs once the buy/cancel flow has finished.
                    PaymentController.onBundleBuyOrCancel(CancelBundleAction(data, fragment, action, 1))
                }
            }


            else -> {
                // The checks differ from step 0: here an external bundle is not required, and
                // past-due is read from the subscription itself.
                if (data.isTrialingSubscription || data.subscription.isPastDue) {
                    ToastUtil.showDefault(R.string.error_message_no_browser)
                    // The coroutine is NavigateToRootAction itself: it pops to the network root.
                    fragment.lifecycleScope.launch(block = NavigateToRootAction(fragment))
                } else {
                    // Both callbacks get the same action; their index 1 or 2 selects which outcome
                    // each one handles.
                    NetworkPresenter.getPurchasedBundle(
                        fragment,
                        data.id,
                        PurchasedBundleCallback(1, action),
                        PurchasedBundleCallback(2, action))
                }
            }
        }
    }
}
