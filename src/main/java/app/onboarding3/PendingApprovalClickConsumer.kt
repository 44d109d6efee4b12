/*
 * Handles a button click on the pending-approval onboarding screen according to a fixed mode. Mode
 * 0 advances the fragment model, and any other value marks the clicked button busy and then starts
 * the abort onboarding strategy.
 */
package app.onboarding3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import java.io.Serializable

internal class PendingApprovalClickConsumer(
    val fragmentModel: InternalAlertPendingApprovalFragmentModel,
    val mode: Int,
) : MNConsumer<ButtonModel>, Serializable {
    override fun acceptThrows(button: ButtonModel) {
        when (mode) {
            0 -> fragmentModel.goForward()
            else -> {
                button.markBusy()
                fragmentModel.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
        }
    }
}
