package membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import java.io.Serializable

/**
 * Runs on the membership status screen once the status was refreshed. [kind] 17: the onboarding
 * goes on to the internal gates (as MembershipStatusAction case 17 does).
 */
class MembershipStatusCallback(val model: InternalMembershipStatusFragmentModel, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            17 -> model.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            else -> throw IllegalArgumentException("MembershipStatusCallback: unknown kind $kind")
        }
    }
}
