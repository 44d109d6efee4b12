package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Joining with a token-gated plan: the confirmation checks the tokens in the user's wallet, then
 * the success notice, then the membership status (which says whether the hosts still have to
 * approve).
 */
class ExternalPaidTailWeb3SubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    /** The join is done once confirmed: the success notice can't be left backwards. */
    override fun canGoBack(): Boolean =
        currentScreenType != ExternalOnboardingScreen.PAYMENT_SUCCESS && super.canGoBack()

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION ->
            {
                navigateForwardTo(ExternalOnboardingScreen.PAYMENT_SUCCESS)
                clearNavigationHistory()
            }
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            else -> super.goForward()
        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> ExternalPaymentSuccessFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
