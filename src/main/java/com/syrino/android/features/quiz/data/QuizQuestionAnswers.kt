package com.syrino.android.features.quiz.data

import java.io.Serializable

/** A question of an attempt and the index of the choice picked for it. */
data class QuizQuestionAnswers(
    val selectedChoice: Int,
    val question: QuizQuestion,
) : Serializable
{
    val isCorrect: Boolean
        get() = question.correctChoice == selectedChoice
}
