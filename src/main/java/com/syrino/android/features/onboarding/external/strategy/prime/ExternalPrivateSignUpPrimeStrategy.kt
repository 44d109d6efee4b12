package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Sign up to a private network: the form and the profile photo, then the network's screening questions, whose answers go to the hosts; the membership status follows.
 */
class ExternalPrivateSignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun onProfileCompleted()
    {
        beginBypassStrategy(
            ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL,
            ExternalOnboardingScreen.MEMBERSHIP_STATUS,
            ExternalOnboardingStrategy.MEMBERSHIP_STATUS
        )
    }
}
