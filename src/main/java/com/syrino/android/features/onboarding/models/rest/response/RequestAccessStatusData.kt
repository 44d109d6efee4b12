package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.RequestAccessQuestionData

/** The user's request to join a gated network: each screening question with the answer given. */
class RequestAccessStatusData : JsonData()
{
    @SerializedName("questions_and_answers")
    var questionsAndAnswers: ArrayList<QuestionAnswerData> = ArrayList()

    override fun isEmpty(): Boolean = questionsAndAnswers.isEmpty()

    /** One screening question and the [text] answered to it. */
    class QuestionAnswerData : JsonData()
    {
        @SerializedName("question")
        var question: RequestAccessQuestionData = RequestAccessQuestionData()

        @SerializedName("text")
        var text: String = ""

        override fun isEmpty(): Boolean = question.isEmpty()
    }
}
