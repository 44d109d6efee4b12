package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to a network that can't be joined freely and has no access gate; the routing only starts it with an entry token. The form and the profile photo, then the network.
 */
class ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
