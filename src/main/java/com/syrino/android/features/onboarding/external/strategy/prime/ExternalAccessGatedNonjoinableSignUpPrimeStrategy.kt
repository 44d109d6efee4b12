package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to an access-gated network that can't be joined freely: the form and the profile photo, then plan selection and the gates the request goes through.
 */
class ExternalAccessGatedNonjoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
{
    override fun onProfileCompleted()
    {
        continueToPlanSelection()
    }
}
