package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** The answers a member already gave to a bundle's profile questions. */
class RequestAccessAnswerListData : JsonData()
{
    @SerializedName("answers")
    var answers: ArrayList<RequestAccessStatusData.QuestionAnswerData> = ArrayList()

    override fun isEmpty(): Boolean = answers.isEmpty()
}
