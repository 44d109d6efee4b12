package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * The results of re-fetching a purchase after it was cancelled. Kind 1 gets the purchase as the
 * server holds it now: the cancellation went through, so the member is told and leaves the cancel
 * screen. Kind 2 gets the error of the fetch ([ActionConsumer2] 2 shows it). Both run [action]
 * first (it ends the busy state of the cancel button).
 */
class PurchasedBundleCallback(
    private val kind: Int,
    private val action: MNAction?
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            1 -> {
                val subscription = value as SubscriptionData
                MNCallback.safeInvoke(action)
                Timber.d("Bundle %d cancelled", subscription.getBundleId())
                ToastUtil.showDefault(R.string.cancel_bundle_succeeded)
                FragmentNavigator.handleBackPressed()
            }
            else -> ActionConsumer2(2, action).accept(value as CommandError)
        }
    }
}
