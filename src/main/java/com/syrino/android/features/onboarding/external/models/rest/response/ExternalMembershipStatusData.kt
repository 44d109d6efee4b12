package com.syrino.android.features.onboarding.external.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.BundleData

/** The user's membership of a network bundle: the bundle and plan, and onboarding progress. */
class ExternalMembershipStatusData : JsonData()
{
    @SerializedName("bundle") var bundle: BundleData = BundleData()
    @SerializedName("plan_id") var planId: Long = -1
    @SerializedName("profile_questions_answered") var profileQuestionsAnswered: Boolean = false

    override fun isEmpty(): Boolean = planId < 0
}
