package com.syrino.android.features.quiz.screens

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.billing.ActionDispatcher
import app.ui.bindings2.LambdaDispatch
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.viewmodel.QuizAnswersModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

/**
 * One question of a quiz on its own page: the numbered question and a field for the answer. Each
 * change of the answer is stored in the screen's [QuizAnswersModel] ([ActionDispatcher] kind 13).
 */
class QuizQuestionFragment : SimpleComponentFragment()
{
    companion object
    {
        const val ARG_POSITION = "position"
        const val ARG_QUESTION_CARD = "quiz_question_card"

        @JvmStatic
        fun create(card: CourseItemCard, position: Int): QuizQuestionFragment =
            QuizQuestionFragment().apply { arguments = bundleOf(ARG_QUESTION_CARD to card, ARG_POSITION to position) }
    }

    /** Where the question is in its quiz, from 0 ([LambdaDispatch] kind 14). */
    val position: Int
        get() = LambdaDispatch(this, 14).invoke() as Int

    /** The question's post; null when the page was opened without one. */
    val postCard: CourseItemCard?
        get() = getArgumentSafe<CourseItemCard?>(ARG_QUESTION_CARD, null)

    private val quizModel: QuizAnswersModel by activityViewModels()

    fun getQuizModel(): QuizAnswersModel = quizModel

    /** The question as shown: its number and title. */
    fun getQuestionLabel(): String = "${position + 1}. ${postCard?.postTitle.orEmpty()}"

    override fun onSetupComponents()
    {
        val question = TextComponent(TextModel().setText(MNString.fromString(getQuestionLabel())))
        val answer = EditComponent(EditModel().apply {
            postCard?.postId?.let { id -> quizModel.localAnswers[id]?.let { inputText = MNString.fromString(it) } }
            onTextChanged = MNBiConsumer { _, text -> ActionDispatcher(this@QuizQuestionFragment, 13).accept(null, text.toString()) }
        })
        addBodyComponent(question, answer)
    }
}
