/*
 * Starts at account management and, once that screen goes forward, wipes the shared onboarding
 * state and restarts from the launch: the multi-tenant relaunch when
 * Config.SUPPORT_MULTIPLE_COMMUNITIES is set, otherwise the single-tenant launch strategy begun
 * from NONE.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.managers.Config
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * Deleting the account from account management. Once the account is gone, nothing gathered in
 * onboarding applies any more: it starts over from the launch.
 */
class ExternalDeleteAccountSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        navigateForwardTo(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT)
    }

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT ->
            {
                // Cleared before either launch begins, so the launch that follows starts with no
                // credentials or other onboarding state from the deleted account.
                ExternalOnboarding.clear()
                if (Config.SUPPORT_MULTIPLE_COMMUNITIES)
                {
                    ExternalOnboarding.navigator.beginRelaunch()
                }
                else
                {
                    // Begun from NONE, so no screen of this flow is handed to the launch as its
                    // starting point; isNewVector is set here, unlike the other beginStrategy
                    // calls in these files.
                    beginStrategy(ExternalOnboardingStrategy.LAUNCH_SINGLE_TENANT, ExternalOnboardingScreen.NONE, isNewVector = true)
                }
            }
            else -> super.goForward()
        }
    }
}
