package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The app (not user) token used for requests before anyone signs in.
 */
class AppTokenData : JsonData()
{
    @SerializedName("token") var tokenString: String = ""

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
