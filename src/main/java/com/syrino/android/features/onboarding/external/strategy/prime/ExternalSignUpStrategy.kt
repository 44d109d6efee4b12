package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Sign up to the intermediate network: the sign-up form, then the profile photo. What follows the
 * photo depends on the network ([onProfileCompleted]); networks with plans go through plan
 * selection, where a bundle switch also starts ([begin] from PLAN_SELECTION).
 */
open class ExternalSignUpStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        when (from)
        {
            ExternalOnboardingScreen.PLAN_SELECTION -> navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
            else -> navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
        }
    }

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.SIGN_UP ->
            {
                navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
                // The account exists now: back can't return to the form.
                clearNavigationHistory()
            }
            ExternalOnboardingScreen.PROFILE_PHOTO -> onProfileCompleted()
            ExternalOnboardingScreen.PLAN_SELECTION -> onPlanSelected()
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    /** The profile is done; by default the user enters the network. */
    protected open fun onProfileCompleted()
    {
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /** Shows plan selection in place of the finished profile step. */
    protected fun continueToPlanSelection()
    {
        navigateForwardTo(ExternalOnboardingScreen.PLAN_SELECTION)
        clearNavigationHistory()
    }

    /**
     * A plan is chosen: a direct join (under the privacy breakdown) shows the membership status,
     * anything else goes through the network's gates.
     */
    protected open fun onPlanSelected()
    {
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

    /** Links that need a session on the network being joined wait until sign-up ends. */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
}
