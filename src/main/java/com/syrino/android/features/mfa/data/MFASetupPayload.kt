package com.syrino.android.features.mfa.data

import java.io.Serializable

/**
 * What the MFA setup screens need: the one-time [otp] from the sign-in attempt and the
 * authenticator [uri] and [secret] to register.
 */
data class MFASetupPayload(
    val otp: String,
    val uri: String,
    val secret: String
) : Serializable
