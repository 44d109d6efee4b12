/*
 * Runs the plan selection step and, when it is done, hands off to one of two strategies. begin
 * resets the shared isDirectJoin flag and then opens PLAN_SELECTION, or the given screen when one
 * is passed. Going forward from plan selection starts MEMBERSHIP_STATUS only when the
 * PRIVACY_BREAKDOWN flag is on and isDirectJoin has been set to true since begin; otherwise it
 * starts EXTERNAL_GATES. It has no createViewModel override, so every screen model comes from the
 * base strategy.
 */
package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

class ExternalPlanSelectionSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        // This reset comes before navigation, so only a true value set after begin can send the
        // user to membership status.
        ExternalOnboarding.userCredentials.isDirectJoin = false
        if (from == ExternalOnboardingScreen.NONE)
        {
            navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
        }
        else
        {
            navigateForwardTo(from)
        }
    }

    //region Navigation

    override fun canGoForward(): Boolean
    {
        return true
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.PLAN_SELECTION ->
            {
                // Both conditions must hold: with the flag on and isDirectJoin true the result is
                // MEMBERSHIP_STATUS, while the flag on with isDirectJoin false, or the flag off
                // with any value, gives EXTERNAL_GATES.
                if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) &&
                    ExternalOnboarding.userCredentials.isDirectJoin)
                {
                    beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
                else
                {
                    beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
                }
            }
            else -> super.goForward()

        }
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean
    {
        // Deep links are deferred only when they target the current network, as in the membership
        // status strategy.
        return deepLinkContext.isForCurrentNetwork()
    }

    //endregion

}
