package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Authenticator-app setup sent with a sign-in that requires a second factor: the shared [secret]
 * and the provisioning [uri] for QR codes. A default instance means the user already has an
 * authenticator set up, so only the token prompt is shown.
 */
class MFATotpSetup : Serializable
{
    @SerializedName("secret")
    var secret: String = ""

    @SerializedName("uri")
    var uri: String = ""

    val isEmpty: Boolean
        get() = secret.isEmpty() && uri.isEmpty()
}
