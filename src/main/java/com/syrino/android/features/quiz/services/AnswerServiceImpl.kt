/*
 * Turns the callback-style quiz answer request into a suspending call. The coroutine waits until
 * the success action resumes it with Unit, or until the error consumer resumes it by throwing the
 * CommandError it was handed.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** [AnswerService] over the quiz answer request of [NetworkPresenter]. */
class AnswerServiceImpl : AnswerService
{
    // The explicit Unit type argument is needed because the success action carries no value that
    // the result type could be inferred from.
    override suspend fun submitAnswer(quizId: Long, attemptId: Long, questionId: Long, choiceId: Long) =
        suspendCancellableCoroutine<Unit> { continuation ->
            NetworkPresenter.submitQuizAnswer(null, quizId, attemptId, questionId, choiceId,
                MNAction { continuation.resume(Unit) },
                MNConsumer<CommandError> { continuation.resumeWithException(it) })
        }
}
