/*
 * Chooses where a gated join continues. begin jumps straight to COMPLETION for a user who already
 * has a network membership. Otherwise it picks a path from the gate type in
 * AppSession.membershipStatus: the three known gate types each call beginBypassStrategy with a
 * strategy, a screen and a second strategy, and any other gate type starts PAID_TAIL. goForward
 * then maps PAYMENT_CONFIRMATION to PAID_TAIL and PAYMENT_SUCCESS to COMPLETION, passing other
 * screens to the parent.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.finance.BundleThinData.GateType
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Determines the gated join path. Users who already have a network membership go straight to
 * completion; otherwise the path depends on the gate type:
 * - QUESTIONS_ONLY: Shows questions-only path.
 * - APPROVAL_ONLY: Shows approval-only path.
 * - QUESTIONS_WITH_APPROVAL: Shows questions + approval path.
 * - Any other gate type: proceeds with the paid tail flow.
 */
class ExternalGateRoutingStrategy : BaseExternalStrategy() {
    //region Lifecycle
    override fun begin(from: ExternalOnboardingScreen) {
        // Checked before the gate type, so a member never reaches any gate path. The return keeps
        // the when below from starting a second strategy.
        if (User.current().hasNetworkMembership) {
            beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            return
        }

        // QUESTIONS_ONLY pairs its gate strategy with PAYMENT_CONFIRMATION and PAID_TAIL. Both
        // approval gate types pair theirs with MEMBERSHIP_STATUS as the screen and the strategy.
        when (AppSession.membershipStatus.gateType) {
            GateType.QUESTIONS_ONLY ->
                beginBypassStrategy(
                    ExternalOnboardingStrategy.QUESTIONS_GATE,
                    ExternalOnboardingScreen.PAYMENT_CONFIRMATION,
                    ExternalOnboardingStrategy.PAID_TAIL,
                )
            GateType.APPROVAL_ONLY ->
                beginBypassStrategy(
                    ExternalOnboardingStrategy.APPROVAL_ONLY,
                    ExternalOnboardingScreen.MEMBERSHIP_STATUS,
                    ExternalOnboardingStrategy.MEMBERSHIP_STATUS,
                )
            GateType.QUESTIONS_WITH_APPROVAL ->
                beginBypassStrategy(
                    ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL,
                    ExternalOnboardingScreen.MEMBERSHIP_STATUS,
                    ExternalOnboardingStrategy.MEMBERSHIP_STATUS,
                )
            else -> beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
        }
    }

    /**
     * Reports false for every screen, even though goForward below handles the two payment screens.
     */
    override fun canGoForward(): Boolean = false

    override fun goForward() {
        // Only the two payment screens are mapped here; any other current screen goes to
        // BaseExternalStrategy.
        when (currentScreenType) {
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> beginStrategy(
                ExternalOnboardingStrategy.PAID_TAIL,
            )
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(
                ExternalOnboardingStrategy.COMPLETION,
            )
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        // Every deep link for the current network is deferred. Unlike the sign-in strategies,
        // there is no session or intermediate-network check.
        return deepLinkContext.isForCurrentNetwork()
    }
    //endregion
}
