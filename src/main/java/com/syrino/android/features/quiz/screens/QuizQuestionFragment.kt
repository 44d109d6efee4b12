package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.fragments.MBFragment
import app.billing.ActionDispatcher

/**
 * One question of a quiz on a page of its own: the question at [position] of the attempt that the
 * parent quiz screen's [QuizViewModel] holds, and its choices. A pick is kept in the model's
 * local answers (by the question's post id) and the model's handler is told.
 */
class QuizQuestionFragment : MBFragment()
{
    companion object
    {
        const val ARG_POSITION = "position"

        @JvmStatic
        fun create(position: Int): QuizQuestionFragment =
            QuizQuestionFragment().apply { arguments = bundleOf(ARG_POSITION to position) }
    }

    val position: Int
        get() = arguments?.getInt(ARG_POSITION) ?: 0

    /** The quiz model, shared with the parent quiz screen when there is one. */
    private val quizViewModel: QuizViewModel by lazy {
        val factory = QuizViewModel.Factory(GetQuestionDataUseCaseImpl(PostServiceImpl()), AnswerServiceImpl(), AttemptServiceImpl())
        ViewModelProvider(parentFragment ?: this, factory)[QuizViewModel::class.java]
    }

    fun getQuizModel(): QuizViewModel = quizViewModel

    /** The question's post as a card; null while the attempt has no question at [position]. */
    val postCard: PostCard?
        get() = getQuizModel().attempt.questions.getOrNull(position)?.let { PostCard.create(it) }

    /** "Question n of m", for logs and accessibility. */
    fun getQuestionLabel(): String =
        getString(R.string.quiz_s7_question_label, position + 1, getQuizModel().attempt.questions.size)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val question = getQuizModel().attempt.questions.getOrNull(position) ?: return column
        column.addView(TextView(context).apply { text = HtmlUtil.stripHtml(question.title) })
        val group = RadioGroup(context)
        question.choices.forEach { choice ->
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = choice.text
                isChecked = (getQuizModel().localAnswers[question.id] ?: getQuizModel().answerOf(question.id)?.toString()) == choice.id.toString()
                setOnClickListener { ActionDispatcher(this@QuizQuestionFragment, 13).accept(null, choice.id.toString()) }
            })
        }
        column.addView(group)
        return column
    }
}
