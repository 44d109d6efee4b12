/*
 * Builds the summary model for a finished quiz attempt from QuizAttemptData and a Course.
 * createFromData rounds the percentages and sets the pass-criteria flags from the attempt status.
 * It then pairs each question with the user's answer to produce one QuizQuestionAnswers per
 * question, counting right picks along the way. Questions without a matching answer are logged and
 * dropped, so data can be shorter than total. footer is not set here.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.ItemWithIndex
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptStatus
import com.syrino.android.features.quiz.data.QuizQuestion
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlin.math.roundToInt
import timber.log.Timber

class QuizResultsModel() : BaseComponentModel<QuizResultsModel>() {

    /**
     * Whole percentages, rounded from the attempt data.
     */
    var score: Int = 0
    var passScore: Int = 0
    /**
     * Meaningful only when shouldShowPassCriteria is true, which createFromData sets only for
     * PASSED and FAILED.
     */
    var passOrFail: Boolean = false
    var shouldShowPassCriteria: Boolean = false
    /**
     * Defaults to true and is overwritten by the showCorrectAnswer argument in createFromData.
     */
    var shouldShowCorrectAnswer: Boolean = true
    /**
     * Counts every question, including ones later dropped from data.
     */
    var total: Int = 0
    var totalCorrect: Int = 0
    var data : List<QuizQuestionAnswers> = listOf()
    var title : MNString = MNString.EMPTY
    var footer: BaseComponent<*, *>? = null

    companion object {
        fun createFromData(
                quizAttemptData: QuizAttemptData,
                course: Course,
                showCorrectAnswer: Boolean
        ): QuizResultsModel {
            return QuizResultsModel().apply {
                title = MNString.fromStringRes(R.string.quiz_attempt_results_label, course.getPostSiloPart("course_quiz", SiloData.SiloPart.SINGULAR))
                // roundToInt rounds halves upward, so 66.5 becomes 67 and 66.4 becomes 66.
                score = quizAttemptData.correctPercentage.roundToInt()
                passScore = quizAttemptData.minimumCorrectPercentage.roundToInt()
                // COMPLETED, ONGOING, FORCE_CANCELED and a null status leave both flags false, so
                // no pass criteria are shown.
                when(quizAttemptData.status) {
                    QuizAttemptStatus.PASSED -> {
                        shouldShowPassCriteria = true
                        passOrFail = true
                    }
                    QuizAttemptStatus.FAILED -> {
                        shouldShowPassCriteria = true
                        passOrFail = false
                    }
                    QuizAttemptStatus.COMPLETED -> {}
                    QuizAttemptStatus.ONGOING -> {}
                    QuizAttemptStatus.FORCE_CANCELED -> {}
                    null -> {}
                }
                total = quizAttemptData.questions.size

                // Captured and incremented inside the mapping lambda below.
                var correct = 0
                // For each question, finds the first answer whose postId equals the question id
                // and keeps that answer's index in an ItemWithIndex.
                val resultItems = quizAttemptData.questions
                        .mapIndexedNotNull { index, question ->
                            val answerData = quizAttemptData.answers.withIndex().firstOrNull { (_, answerData) ->
                                answerData.postId == question.id
                            }?.let { ItemWithIndex(it.value, it.index)} ?: return@mapIndexedNotNull null.also {
                                // With no matching answer, an error is logged and the null result
                                // makes mapIndexedNotNull skip the question.
                                Timber.e("No answer found for question with id ${question.id}")
                            }
                            // Last correct choice wins; the selected index stays 0 when no choice matches the answer
                            var correctChoice: Int? = null
                            var selectedChoice = 0
                            // Choices are mapped to their text while tracking indices. For
                            // example, with choices A (correct), B and C (correct) and the
                            // answer's choiceId pointing to C, the result is correctChoice 2 and
                            // selectedChoice 2, and correct goes up by one.
                            val choices = question.choices.mapIndexed { choiceIndex, choiceData ->
                                if (choiceData.isCorrect) {
                                    correctChoice = choiceIndex
                                }
                                if (answerData.item.choiceId == choiceData.id) {
                                    if (choiceData.isCorrect) {
                                        // A point is counted only when the choice the user picked
                                        // is itself marked correct.
                                        correct++
                                    }
                                    selectedChoice = choiceIndex
                                }
                                choiceData.text
                            }

                            // index is the question's position in the original list, so it keeps
                            // any gaps left by skipped questions.
                            val quizQuestion = QuizQuestion(
                                question.title,
                                index,
                                choices,
                                correctChoice,
                                question.toAttachment(),
                            )

                            QuizQuestionAnswers(selectedChoice, quizQuestion)
                        }

                data = resultItems
                // Can be lower than both total and the size of data.
                totalCorrect = correct
                shouldShowCorrectAnswer = showCorrectAnswer
            }
        }
    }
}
