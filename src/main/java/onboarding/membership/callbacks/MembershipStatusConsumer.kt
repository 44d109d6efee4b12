/*
 * Handles a value delivered to the membership status screen, with the handling chosen by
 * caseIndex. Case 0 ignores the value and cancels progress, and case 1 passes it to
 * handleMembershipProblem. Every other index treats it as a CommandError, hides the hideable view
 * and shows an error dialog.
 */
package onboarding.membership.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Membership status screen consumers, selected by [caseIndex].
 */
class MembershipStatusConsumer(
    val model: InternalMembershipStatusFragmentModel,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (caseIndex) {
      0 -> model.beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
      // The cast is unchecked, so a value that is not an InternalMembershipProblem throws
      // ClassCastException before the handler runs.
      1 -> InternalMembershipStatusFragmentModel.handleMembershipProblem(model, t as InternalMembershipProblem)
      else -> with(model) {
        // The cast runs before the view is hidden, so a value of the wrong type leaves the view
        // visible and shows no dialog.
        val e = t as CommandError
        hideableView.gone()
        DialogUtil.showError(e)
      }
    }
  }
}
