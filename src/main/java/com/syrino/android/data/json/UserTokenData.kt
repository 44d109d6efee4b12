package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A user token the server hands out on sign-in. When [mfaRequired] is set the token only lets the
 * app finish the second factor.
 */
class UserTokenData : JsonData()
{
    @SerializedName("token") var tokenString: String = ""
    @SerializedName("mfa_required") var mfaRequired: Boolean = false

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
