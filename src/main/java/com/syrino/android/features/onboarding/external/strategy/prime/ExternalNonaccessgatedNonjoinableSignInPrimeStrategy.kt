package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign in to a network that can't be joined freely and has no access gate, reached without an entry token: sign-in is the only way in, so there is nothing to go back to.
 */
class ExternalNonaccessgatedNonjoinableSignInPrimeStrategy : ExternalSignInPrimeStrategy()
{
    override fun canGoBack(): Boolean = false
}
