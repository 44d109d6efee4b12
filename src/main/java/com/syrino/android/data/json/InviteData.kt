package com.syrino.android.data.json

import com.syrino.android.data.constants.UserRole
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
    /** Who was invited: the name and address the inviter entered, prefilled at sign-up. */
    @SerializedName("recipient_first_name") var recipientFirstName: String = ""
    @SerializedName("recipient_last_name") var recipientLastName: String = ""
    @SerializedName("recipient_email") var recipientEmail: String = ""
    /** The role the invitation grants; null for a plain member invitation. */
    @SerializedName("role") var role: UserRole? = null
    /** The inviter covers the network's price, so the invited user joins without paying. */
    @SerializedName("skip_network_payment") var skipNetworkPayment: Boolean = false

    override fun isEmpty(): Boolean = token.isBlank()
}
