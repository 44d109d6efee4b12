package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to a paid network: the form and the profile photo, then plan selection and the network's gates.
 */
class ExternalPaidSignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun onProfileCompleted()
    {
        continueToPlanSelection()
    }
}
