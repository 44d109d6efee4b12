/*
 * A single-screen tail: begin always opens the nonpaid plan purchase, whatever screen it came
 * from, and forward from it starts the membership status strategy. There is no canGoBack override
 * and no history clearing, so back from the purchase follows the base class rule, unlike the money
 * and token-gated tails, which lock their success notice.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Taking a plan that costs nothing: its confirmation (the "purchase" needs no payment), then the
 * membership status.
 */
class ExternalPaidTailNonpaidSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.NONPAID_PLAN_BUY)
    }

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            // No success notice here: confirming the nonpaid purchase goes straight to the
            // membership status.
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            else -> super.goForward()
        }
    }

    /**
     * Links into the current network are deferred while this tail runs; others are not.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
