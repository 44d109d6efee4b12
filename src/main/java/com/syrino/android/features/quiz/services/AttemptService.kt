package com.syrino.android.features.quiz.services

import com.syrino.android.features.quiz.data.QuizAttemptData

/** A member's attempts at a quiz: started, resumed and handed in. Failures throw. */
interface AttemptService
{
    suspend fun startAttempt(quizId: Long): QuizAttemptData

    suspend fun getAttempt(quizId: Long, attemptId: Long): QuizAttemptData

    /** Hands the attempt in; the result holds the score. */
    suspend fun completeAttempt(quizId: Long, attemptId: Long): QuizAttemptData
}
