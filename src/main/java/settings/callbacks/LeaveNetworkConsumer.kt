/*
 * Handles the leave-network screen with the kind codes the other way round from
 * DeleteAccountConsumer. Kind 0 is the leave button tap, which calls App.leaveNetwork with a
 * SettingsActionCallback of code 10. Every other kind is a checkbox change that recomputes whether
 * the leave button is enabled.
 */
package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable

class LeaveNetworkConsumer(
    val fragment: SettingsLeaveFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val fragment: SettingsLeaveFragment = fragment
        when(kind) {
            0 -> {
                value as ButtonModel
                App.leaveNetwork(fragment, SettingsActionCallback(10))
            }
            else -> {
                value as CheckBoxModel
                val buttonModel = fragment.leaveButtonComponent.model as ButtonModel
                // The button is enabled only when the confirm box is checked and either the user
                // has no active Apple subscription or the Apple subscription box is also checked.
                var markEnabled = false
                if (fragment.confirmCheckBoxComponent.model.isChecked) { // confirmation checkbox is checked
                    if (!User.current().hasActiveAppleSubscription || fragment.appleSubscriptionCheckBoxComponent.model.isChecked) {
                        // either their subscription is not via Apple, or it is and its also checked.
                        markEnabled = true
                    }
                }
                buttonModel.markEnabled(markEnabled)
            }
        }


    }
}
