/*
 * Picks one of two next steps on the pending-approval model, based on the integer branch fixed at
 * construction, and ignores the incoming data. Serializing this consumer also serializes the model
 * it holds.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import java.io.Serializable

class PendingApprovalConsumer(val pendingApprovalModel: ExternalAlertPendingApprovalFragmentModel,
                               val branch: Int) :
    MNConsumer<Any?>,
    Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(data: Any?) {
        // Only 0 calls goForward; every other value, negative or positive, starts the
        // account-management strategy.
        if (branch == 0) {
            pendingApprovalModel.goForward()
        } else {
            pendingApprovalModel
                    .beginStrategy(ExternalOnboardingStrategy
                            .ACCOUNT_MANAGEMENT)
        }
    }
}
