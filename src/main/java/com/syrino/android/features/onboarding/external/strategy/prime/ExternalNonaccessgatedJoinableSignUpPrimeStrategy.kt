package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to a joinable network without an access gate: the form and the profile photo, then the network.
 */
class ExternalNonaccessgatedJoinableSignUpPrimeStrategy : ExternalSignUpStrategy()
