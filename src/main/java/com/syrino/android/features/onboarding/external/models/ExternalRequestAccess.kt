package com.syrino.android.features.onboarding.external.models

import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import java.io.Serializable

/**
 * The screening questions of the network or bundle being joined, in the order they are asked, and
 * the user's answers keyed by question id. [existingValues] are the answers the server already
 * holds, so only new or changed ones need sending.
 */
class ExternalRequestAccess : Serializable
{
    @set:JvmName("replaceQuestions")
    var questions: List<RequestAccessQuestionData> = emptyList()

    val answers: MutableMap<String, String> = LinkedHashMap()

    val existingValues: MutableMap<String, String> = LinkedHashMap()

    val questionCount: Int
        get() = questions.size

    fun setQuestions(questions: List<RequestAccessQuestionData>)
    {
        this.questions = questions
    }

    fun answerQuestion(questionId: String, answer: String)
    {
        answers[questionId] = answer
    }

    /** Whether every required question has a non-blank answer. */
    val allRequiredQuestionsAnswered: Boolean
        get() = questions.filter { it.isRequired() }.all { !answers[it.id].isNullOrBlank() }

    /** The answers that are new or differ from the ones the server holds. */
    val changedAnswers: Map<String, String>
        get() = answers.filter { (id, text) -> existingValues[id] != text }

    /** Takes the answers saved on the server; answers typed since are kept. */
    fun restoreAnswers(saved: List<RequestAccessStatusData.QuestionAnswerData>)
    {
        saved.forEach { qa ->
            existingValues[qa.question.id] = qa.text
            if (answers[qa.question.id].isNullOrBlank()) answers[qa.question.id] = qa.text
        }
    }

    fun clear()
    {
        questions = emptyList()
        answers.clear()
        existingValues.clear()
    }
}
