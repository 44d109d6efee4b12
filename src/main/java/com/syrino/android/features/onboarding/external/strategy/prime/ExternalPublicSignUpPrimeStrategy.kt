package com.syrino.android.features.onboarding.external.strategy.prime

/**
 * Sign up to a public network: the form and the profile photo, then the network.
 */
class ExternalPublicSignUpPrimeStrategy : ExternalSignUpStrategy()
