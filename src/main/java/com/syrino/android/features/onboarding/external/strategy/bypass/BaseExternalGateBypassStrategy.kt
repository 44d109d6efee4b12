package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * A bypass through one gate of a network: shows [gateScreen] (screening questions or the
 * pending-approval notice) and, once the user is through it, goes on with the bypass target.
 */
abstract class BaseExternalGateBypassStrategy(private val gateScreen: ExternalOnboardingScreen) : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(gateScreen)
    }

    override fun canGoForward(): Boolean = true

    /** Links into the network being joined wait until the gate is passed. */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.PAID_SCREENING_QUESTIONS -> ExternalPaidScreeningQuestionsFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL_ONLY -> ExternalAlertPendingApprovalOnlyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
