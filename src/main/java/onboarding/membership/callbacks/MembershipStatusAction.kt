/*
 * Runs one membership status screen action against the held InternalMembershipStatusFragmentModel,
 * chosen by caseIndex when runThrows is called. Several indices share an outcome: 1 to 6 and 18
 * call actionCallback, 9 to 11 start the internal onboarding bypass at plan selection, and 12 to
 * 14 run actionRunnable. The remaining cases begin a named strategy, refresh status, or pick a
 * plan-modification screen from the current membership status. Indices not listed fall back to
 * actionCallback.
 */
package onboarding.membership.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import java.io.Serializable

/**
 * Membership status screen actions, selected by [caseIndex].
 */
class MembershipStatusAction(val model: InternalMembershipStatusFragmentModel, val caseIndex: Int) : MNAction, Serializable {
   override fun runThrows() {
      when (caseIndex) {
         0 -> model.beginStrategy(InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
         1 -> model.actionCallback.invoke()
         2 -> model.actionCallback.invoke()
         3 -> model.actionCallback.invoke()
         4 -> model.actionCallback.invoke()
         5 -> model.actionCallback.invoke()
         6 -> model.actionCallback.invoke()
         // Same strategy as case 15, but no screen is given here.
         7 -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
         8 -> model.refreshStatus()
         // The bypass variant is also given a start screen, here plan selection.
         9 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
         10 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
         11 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
         12 -> model.actionRunnable.run()
         13 -> model.actionRunnable.run()
         14 -> model.actionRunnable.run()
         15 -> with(model) {
            // The checks run in order and the first match wins. Only a token-gated first plan
            // leads to wallet confirmation; every other outcome, including no match at all, goes
            // to payment confirmation. Each check calls getMembershipStatus() again.
            if (InternalOnboarding.getMembershipStatus().isNonpaidBundle()) {
               beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
            } else if (InternalOnboarding.getMembershipStatus().isFirstPlanTokenGated()) {
               beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.WALLET_CONFIRMATION)
            } else if (InternalOnboarding.getMembershipStatus().isFirstPlanFree()) {
               beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
            } else {
               beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
            }
         }
         16 -> model.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
         17 -> model.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
         18 -> model.actionCallback.invoke()
         else -> model.actionCallback.invoke()
      }
   }
}
