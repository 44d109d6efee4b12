package com.syrino.android.features.quiz.services

/** Records the choices a member picks during a quiz attempt. Failures throw. */
interface AnswerService
{
    suspend fun submitAnswer(quizId: Long, attemptId: Long, questionId: Long, choiceId: Long)
}
