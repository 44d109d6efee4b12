/*
 * Fills a fixed set of text components and a container from one quiz attempt. The child components
 * are added once in onSetupComponents. onPopulateView then writes their texts, rebuilds one row
 * per answered question, and counts the right answers as it goes. A row counts as right only when
 * the picked choice id belongs to a choice marked correct in that question.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptStatus
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.models.utils.HtmlUtil
import kotlin.math.roundToInt

/**
 * The results of a quiz attempt: its [title], the score, whether it passed (only for a passed or
 * failed attempt), how many answers were right, and one line per answered question. Shown in a
 * lazy list through ViewBinderLambda 14.
 */
class QuizResultsComposite(
    private val attempt: QuizAttemptData,
    private val title: MNString,
) : BaseCompositeComponent<QuizResultsComposite, BaseComponentModel<*>>(BaseComponentModel<Any>()) {

    /**
     * Created with the composite and added in this order in onSetupComponents, which sets the
     * order they appear in.
     */
    private val titleText = TextComponent(TextModel())
    private val scoreText = TextComponent(TextModel())
    private val passText = TextComponent(TextModel())
    private val correctText = TextComponent(TextModel())
    private val questionsContainer = ContainerComponent(ContainerModel())

    override fun onSetupComponents() {
        // Only the title gets a style; the other texts keep TextModel's default.
        titleText.model.styleResourceId = R.style.bodySmallSemibold
        addComponent(titleText)
        addComponent(scoreText)
        addComponent(passText)
        addComponent(correctText)
        addComponent(questionsContainer)
    }

    override fun onPopulateView() {
        titleText.model.text = title
        // The percentage is rounded to a whole number, so 66.67 shows as 67.
        scoreText.model.text = MNString.fromStringRes(R.string.quiz_results_score, attempt.correctPercentage.roundToInt())
        val passScore = attempt.minimumCorrectPercentage.roundToInt()
        // A null status, ONGOING, COMPLETED and FORCE_CANCELED all hide the pass line.
        when (attempt.status) {
            QuizAttemptStatus.PASSED -> passText.model.apply { text = MNString.fromStringRes(R.string.quiz_results_passed, passScore) }.show()
            QuizAttemptStatus.FAILED -> passText.model.apply { text = MNString.fromStringRes(R.string.quiz_results_failed, passScore) }.show()
            else -> passText.model.gone()
        }

        // Questions without a recorded answer are left out of the list but still count in the total.
        questionsContainer.clearChildren()
        // The count comes from the questions' choices, not from correctPercentage.
        var correct = 0
        attempt.questions.forEachIndexed { index, question ->
            val answer = attempt.answers.firstOrNull { it.postId == question.id } ?: return@forEachIndexed
            // An answer whose choiceId matches no correct choice, including the default -1, counts
            // as wrong.
            val right = question.choices.any { it.isCorrect && it.id == answer.choiceId }
            if (right) correct++
            val verdict = MNString.fromStringRes(if (right) R.string.quiz_results_right else R.string.quiz_results_wrong)
            questionsContainer.addChild(TextComponent(TextModel().apply {
                // index + 1 keeps the quiz numbering, so skipping question 2 lists 1 then 3. The
                // verdict is resolved to a string first because it is passed as a format argument.
                text = MNString.fromStringRes(R.string.quiz_results_question, index + 1, HtmlUtil.stripHtml(question.title), verdict.get(viewContext))
            }))
        }
        // With 4 questions, 3 of them answered and 2 right, this formats (2, 4).
        correctText.model.text = MNString.fromStringRes(R.string.quiz_results_correct_count, correct, attempt.questions.size)
        // New texts are only taken up once their models are marked dirty. The question rows are
        // fresh components each time, so they need no marking.
        titleText.model.markDirty()
        scoreText.model.markDirty()
        passText.model.markDirty()
        correctText.model.markDirty()
    }

    /**
     * There is no layout work beyond what the children do themselves.
     */
    override fun onRenderLayout() {}
}
