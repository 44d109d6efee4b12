package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import java.io.Serializable

/**
 * The profile questions of the bundle being joined, in the order they are asked, and the answers
 * given so far keyed by the question's field id. Cleared with the rest of internal onboarding.
 */
class InternalRequestAccess : Serializable
{
    var questions: List<RequestAccessQuestionData> = emptyList()

    val fieldValues: MutableMap<String, String> = LinkedHashMap()

    fun answerQuestion(questionId: String, answer: String)
    {
        fieldValues[questionId] = answer
    }

    /** Whether every required question has a non-blank answer. */
    val allRequiredQuestionsAnswered: Boolean
        get() = questions.filter { it.isRequired() }.all { !fieldValues[it.id].isNullOrBlank() }

    /** Takes the answers saved on the server; answers typed since are kept. */
    fun restoreAnswers(saved: List<RequestAccessStatusData.QuestionAnswerData>)
    {
        saved.forEach { qa ->
            if (fieldValues[qa.question.id].isNullOrBlank()) fieldValues[qa.question.id] = qa.text
        }
    }

    fun clear()
    {
        questions = emptyList()
        fieldValues.clear()
    }
}
