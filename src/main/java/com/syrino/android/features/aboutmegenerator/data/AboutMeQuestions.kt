package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/** The questions shown on the introduction suggestion screen, in order, and the member's answers. */
data class AboutMeQuestions(
    val questions: List<String> = emptyList()
) : Serializable {

    /** The answers given so far, by question, in the order they were set. */
    private val answerMap = LinkedHashMap<String, String>()

    val answers: Map<String, String>
        get() = answerMap

    fun clearAllAnswers() {
        answerMap.clear()
    }

    fun setAnswer(question: String, answer: String) {
        answerMap[question] = answer
    }

    companion object {
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.questions.filter { it.isNotBlank() })
    }
}
