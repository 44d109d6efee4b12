package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Creating a network: its name, its category, then the creator's account (signed up with a form,
 * or with a social sign-in that comes back here at the category) and profile photo.
 */
class ExternalNetworkCreationPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        when (from)
        {
            // A social sign-in bypass hands back at the screen it was started from.
            ExternalOnboardingScreen.NETWORK_CATEGORY,
            ExternalOnboardingScreen.SIGN_UP,
            ExternalOnboardingScreen.PROFILE_PHOTO -> navigateForwardTo(from)
            else -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_NAME)
        }
    }

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.NETWORK_NAME -> navigateForwardTo(ExternalOnboardingScreen.NETWORK_CATEGORY)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
            ExternalOnboardingScreen.SIGN_UP ->
            {
                navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
                // The network and its owner exist now: back can't return to the forms.
                clearNavigationHistory()
            }
            ExternalOnboardingScreen.PROFILE_PHOTO -> beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            ExternalOnboardingScreen.SIGN_UP -> ExternalSignUpFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
