package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime update of a request to join: status is "pending", "approved" or "rejected".
 * isPaidHostApproval marks an approval after which the member still has to pay.
 */
class InviteRequestUpdateData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("status") var status: String = ""
    @SerializedName("paid_host_approval") var isPaidHostApproval: Boolean = false
    /** The hosts approved a member of a private network (no payment follows). */
    @SerializedName("private_host_approval") var isPrivateHostApproval: Boolean = false

    override fun isEmpty(): Boolean = status.isBlank()
}
