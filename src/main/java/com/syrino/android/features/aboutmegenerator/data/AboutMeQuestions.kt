package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/** The questions shown on the introduction suggestion screen, in order. */
data class AboutMeQuestions(
    val questions: List<String> = emptyList()
) : Serializable {

    companion object {
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.questions.filter { it.isNotBlank() })
    }
}
