/*
 * Picks the purchase screen for the plan held in InternalOnboarding.paymentInfo and builds that
 * screen's model. When that screen moves forward, InternalOnboarding is told the plan was bought;
 * no other strategy is started.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Buying the chosen plan: a token-gated plan is confirmed against the user's wallet, a plan that
 * costs nothing is taken as it is, any other is paid for. Once bought, onboarding completes.
 */
class InternalPaidTailStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        val payment = InternalOnboarding.paymentInfo
        navigateForwardTo(
            when
            {
                // The token-gated check comes first. A token-gated plan on a nonpaid bundle
                // therefore still goes to wallet confirmation. A plan that is not token-gated goes
                // to the nonpaid buy screen if either the bundle or the plan is unpaid.
                payment.plan.isTokenGated() -> InternalOnboardingScreen.WALLET_CONFIRMATION
                payment.bundle.isNonpaid() || payment.plan.isNotPaid() -> InternalOnboardingScreen.NONPAID_PLAN_BUY
                else -> InternalOnboardingScreen.PAYMENT_CONFIRMATION
            }
        )
    }

    override fun goForward()
    {
        InternalOnboarding.notifyPlanPurchasedSuccess()
    }

    /**
     * WALLET_CONFIRMATION has no case here, so its model comes from the base class.
     */
    override fun createViewModel(subscriptionHandler: SubscriptionHandler, fallbackScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel =
        when (currentScreenType ?: fallbackScreen)
        {
            InternalOnboardingScreen.NONPAID_PLAN_BUY -> InternalNonpaidPlanBuyFragmentModel(subscriptionHandler)
            InternalOnboardingScreen.PAYMENT_CONFIRMATION -> InternalPaymentFragmentModel(subscriptionHandler)
            else -> super.createViewModel(subscriptionHandler, fallbackScreen)
        }
}
