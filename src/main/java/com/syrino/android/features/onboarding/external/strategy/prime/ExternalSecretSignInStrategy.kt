package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign in to a secret network, where sign-up needs an entry token the user does not have: sign-in is the only way in, so there is nothing to go back to.
 */
class ExternalSecretSignInStrategy : ExternalSignInPrimeStrategy()
{
    override fun canGoBack(): Boolean = false
}
