package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to a joinable network with an access gate: the form and the profile photo, then plan selection and the gates.
 */
class ExternalAccessGatedJoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun onProfileCompleted()
    {
        continueToPlanSelection()
    }
}
