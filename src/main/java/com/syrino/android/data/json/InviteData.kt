package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An invitation opened from a link: who invited, to which space.
 */
class InviteData : JsonData()
{
    @SerializedName("token") var token: String = ""
    @SerializedName("email") var email: String = ""
    @SerializedName("inviter_name") var inviterName: String = ""
    @SerializedName("space_id") var spaceId: Long = -1

    override fun isEmpty(): Boolean = token.isBlank()
}
