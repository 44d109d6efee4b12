package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * A member's role; Gson maps the server's role strings onto these.
 */
enum class UserRole
{
    @SerializedName("member")
    MEMBER,

    @SerializedName("contributor")
    CONTRIBUTOR,

    @SerializedName("moderator")
    MODERATOR,

    @SerializedName("host")
    HOST,
}
