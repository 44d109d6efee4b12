/*
 * Drives the delete-account screen. Kind 0 reacts to checkbox changes by recomputing whether the
 * delete button is enabled. Every other kind treats the value as the delete button, marks it busy
 * and sends the delete request for the current network. Success goes to a DispatchAction with code
 * 29 and failure to a ButtonResultConsumer with code 8, and both are given the busy button.
 */
package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable
import app.callbacks5.ButtonResultConsumer
import app.dispatch4.DispatchAction

class DeleteAccountConsumer(
    val fragment: SettingsDeleteAccountFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val fragment: SettingsDeleteAccountFragment = fragment
        when(kind) {
            0 -> {
                value as CheckBoxModel
                val buttonModel = fragment.deleteAccountButtonComponent.model as ButtonModel
                // Starts false so any unmet condition leaves the button disabled. For example, a
                // checked confirm box, an active Apple subscription and an unchecked Apple box
                // give false.
                var markEnabled = false
                if (fragment.confirmCheckBoxComponent.model.isChecked) { // confirmation checkbox is checked
                    if (!User.current().hasActiveAppleSubscription || fragment.appleSubscriptionCheckBoxComponent.model.isChecked) {
                        // either their subscription is not via Apple, or it is and its also checked.
                        markEnabled = true
                    }
                }
                buttonModel.markEnabled(markEnabled)
            }
            else -> {
                val loadingButton = value as ButtonModel
                loadingButton.markBusy()
                NetworkPresenter.deleteAccount(
                    fragment,
                    Network.current().id,
                    DispatchAction(fragment, loadingButton, 29),
                    ButtonResultConsumer(loadingButton, 8)
                )
            }
        }

    }
}
