package com.syrino.android.features.mfa.data

import java.io.Serializable

/**
 * What the MFA setup screens need: the [userToken] from the sign-in attempt (sent back with the
 * code) and the authenticator [uri] and [secret] to register.
 */
data class MFASetupPayload(
    val userToken: String,
    val uri: String,
    val secret: String
) : Serializable
