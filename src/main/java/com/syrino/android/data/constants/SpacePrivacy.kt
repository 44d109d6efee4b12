package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the server's privacy strings onto these; an unknown string becomes null, which
 * callers read as INVALID.
 */
enum class SpacePrivacy
{
    @SerializedName("public")
    PUBLIC,

    @SerializedName("private")
    PRIVATE,

    @SerializedName("paid")
    PAID,

    @SerializedName("secret")
    SECRET,

    @SerializedName("invalid")
    INVALID,
}
