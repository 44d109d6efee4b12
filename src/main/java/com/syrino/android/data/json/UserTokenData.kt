package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.mfa.data.MFATotpSetup

/**
 * A user token the server hands out on sign-in. When [mfaRequired] is set the token only lets the
 * app finish the second factor.
 */
class UserTokenData : JsonData()
{
    @SerializedName("token") var tokenString: String = ""
    @SerializedName("mfa_required") var mfaRequired: Boolean = false
    /** The authenticator to set up when the user has none yet; empty when one is set up. */
    @SerializedName("mfa_totp_setup") var mfaTotpSetup: MFATotpSetup = MFATotpSetup()

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
