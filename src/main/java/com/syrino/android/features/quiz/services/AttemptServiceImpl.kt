/*
 * Turns the three callback-style quiz attempt requests into suspending calls that return the
 * attempt data or throw the CommandError passed to the error consumer. Each method wraps one
 * request in suspendCancellableCoroutine. The caller's coroutine stays suspended until one of the
 * two consumers resumes it. A start returns the attempt whose id the read and complete calls take
 * afterwards.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.quiz.data.QuizAttemptData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** [AttemptService] over the quiz attempt requests of [NetworkPresenter]. */
class AttemptServiceImpl : AttemptService
{
    // Creates a new attempt for the quiz; its id is what getAttempt and completeAttempt need
    // later.
    override suspend fun startAttempt(quizId: Long): QuizAttemptData = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.startQuizAttempt(null, quizId,
            MNConsumer<QuizAttemptData> { continuation.resume(it) },
            MNConsumer<CommandError> { continuation.resumeWithException(it) })
    }

    // Reads an attempt that was already started, as when a quiz screen resumes one instead of
    // starting afresh.
    override suspend fun getAttempt(quizId: Long, attemptId: Long): QuizAttemptData = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.getQuizAttempt(null, quizId, attemptId,
            MNConsumer<QuizAttemptData> { continuation.resume(it) },
            MNConsumer<CommandError> { continuation.resumeWithException(it) })
    }

    // Same bridging as the other calls; a rejected hand-in surfaces as the thrown CommandError.
    override suspend fun completeAttempt(quizId: Long, attemptId: Long): QuizAttemptData = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.completeQuizAttempt(null, quizId, attemptId,
            MNConsumer<QuizAttemptData> { continuation.resume(it) },
            MNConsumer<CommandError> { continuation.resumeWithException(it) })
    }
}
