package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's verdict on a candidate password: reject forbids it, message says why.
 */
class PasswordStrengthData : JsonData()
{
    @SerializedName("reject") var reject: Boolean = false
    @SerializedName("message") var message: String = ""
    @SerializedName("score") var score: Int = -1

    override fun isEmpty(): Boolean = score < 0 && message.isBlank()
}
