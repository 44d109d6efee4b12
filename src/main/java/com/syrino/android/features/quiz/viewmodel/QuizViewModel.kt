package com.syrino.android.features.quiz.viewmodel

import com.syrino.android.app.callbacks.MNAction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.callbacks3.ViewBinderLambda
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.services.AnswerService
import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCase
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A quiz being taken: the quiz post, the attempt (resumed or new) with its questions, and the
 * choices picked so far. The finish button is enabled once every question has a choice.
 */
class QuizViewModel(
    private val getQuestionData: GetQuestionDataUseCase,
    private val answerService: AnswerService,
    private val attemptService: AttemptService,
) : ViewModel()
{
    var quiz: PostData = PostData()
        private set

    var attempt: QuizAttemptData = QuizAttemptData()
        private set

    /** The picked choice id by question (post) id. */
    private val answers = LinkedHashMap<Long, Long>()

    /**
     * Choices picked on the one-question pages (QuizQuestionFragment) and not yet sent, by
     * question (post) id; [onAnswerSelectedHandler] runs after each pick.
     */
    val localAnswers: MutableMap<Long, String> = LinkedHashMap()

    var onAnswerSelectedHandler: MNAction? = null

    val isComplete: Boolean
        get() = attempt.questions.isNotEmpty() && attempt.questions.all { it.id in answers }

    fun answerOf(questionId: Long): Long? = answers[questionId]

    /** Loads the quiz and its attempt, then shows the questions in [fragment]'s section. */
    suspend fun initializeQuizSectionUi(fragment: QuizFragment)
    {
        val quizId = fragment.courseItemCard.postId
        try
        {
            quiz = getQuestionData(quizId)
            val resumed = fragment.attempt
            attempt = if (resumed.isEmpty()) attemptService.startAttempt(quizId) else attemptService.getAttempt(quizId, resumed.id)
            answers.clear()
            attempt.answers.forEach { answers[it.postId] = it.choiceId }
            fragment.component.showQuestions(this)
            ViewBinderLambda(fragment, 20)(isComplete)
        }
        catch (e: CancellationException)
        {
            throw e
        }
        catch (e: CommandError)
        {
            Timber.w(e, "Could not open quiz $quizId")
            DialogUtil.showError(e)
        }
        finally
        {
            fragment.component.model.markIdle()
        }
    }

    /** Keeps [choiceId] for [questionId] and sends it; the finish button follows completeness. */
    fun selectAnswer(fragment: QuizFragment, questionId: Long, choiceId: Long)
    {
        answers[questionId] = choiceId
        ViewBinderLambda(fragment, 20)(isComplete)
        val current = attempt
        viewModelScope.launch {
            try
            {
                answerService.submitAnswer(current.quizId, current.id, questionId, choiceId)
            }
            catch (e: CancellationException)
            {
                throw e
            }
            catch (e: CommandError)
            {
                Timber.w(e, "Answer to question $questionId was not saved")
                DialogUtil.showError(e)
            }
        }
    }

    /** Hands the attempt in; the returned attempt holds the score. */
    suspend fun finishQuiz(): QuizAttemptData =
        attemptService.completeAttempt(attempt.quizId, attempt.id).also { attempt = it }

    class Factory(
        private val getQuestionData: GetQuestionDataUseCase,
        private val answerService: AnswerService,
        private val attemptService: AttemptService,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            QuizViewModel(getQuestionData, answerService, attemptService) as T
    }
}
