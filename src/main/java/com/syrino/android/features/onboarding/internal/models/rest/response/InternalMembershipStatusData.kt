package com.syrino.android.features.onboarding.internal.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.user.InviteRequestUpdateData

/** A member's status in a paid bundle of the current network. */
class InternalMembershipStatusData : JsonData()
{
    @SerializedName("bundle") var bundle: BundleData = BundleData()
    @SerializedName("plan_id") var planId: Long = -1
    @SerializedName("profile_questions_answered") var profileQuestionsAnswered: Boolean = false
    @SerializedName("profile_questions_gate_required") var profileQuestionsGateRequired: Boolean = false
    @SerializedName("approval_gate_required") var approvalGateRequired: Boolean = false

    /** The request to join the bundle that the hosts decide on: "pending", "approved" or "rejected". */
    @SerializedName("invite_request") var inviteRequest: InviteRequestUpdateData = InviteRequestUpdateData()

    override fun isEmpty(): Boolean = planId < 0
}
