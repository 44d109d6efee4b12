/*
 * Recomputes whether the cancel-subscription button is enabled each time a checkbox reports a
 * change. caseIndex selects which other box's current state is combined with the changed one.
 */
package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable

// Enables the cancel button only once every required checkbox is checked.
class CancelCheckBoxCallback(val fragment: SettingsCancelFragment, val caseIndex: Int) :
    MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(item: Any?) {
        // The cast throws if item is null or not a CheckBoxModel.
        val model = item as CheckBoxModel
        when (caseIndex) {
            0 -> {
                // model is the box that just changed, so its new state is joined with the
                // acknowledge box's stored state.
                fragment.cancelSubscriptionButtonModel.markEnabled(
                    model.isChecked
                    && fragment.acknowledgeCheckBox.isChecked)
            }


            else -> {
                // Without an active Apple subscription the Apple box is ignored. For example, a
                // checked model and no Apple subscription enables the button.
                val enableButton: Boolean =
                    if (User.current().hasActiveAppleSubscription)
                        fragment.appleAcknowledgeCheckBox.isChecked
                    else
                        true

                fragment.cancelSubscriptionButtonModel.markEnabled(
                    model.isChecked && enableButton)
            }
        }
    }
}
