/*
 * Runs a course quiz screen from its fragment arguments: the course item card, and optionally an
 * attempt to resume. The view model is built lazily with its services. Setup wires the finish
 * button to ActionDispatcher kind 8, adds the question section above the button and dispatches
 * kind 24. The section builds its own views, a spinner over a question column. showQuestions
 * rebuilds that column from the view model and sends each choice click back through selectAnswer.
 */
package com.syrino.android.features.quiz.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callbacks2.DispatchAction
import app.callbacks4.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

/**
 * A quiz of a course: its questions, one choice each, and the finish button, enabled once every
 * question is answered. Opened with an attempt, the quiz resumes it.
 */
class QuizFragment : SimpleComponentFragment()
{
    companion object
    {
        // These are the keys of the arguments bundle; the getters below read back from these same
        // keys.
        private const val ARG_CARD = "quiz_questions"
        private const val ARG_ATTEMPT = "quiz_attempt"

        @JvmStatic
        fun create(card: CourseItemCard): QuizFragment =
            QuizFragment().apply { arguments = bundleOf(ARG_CARD to card) }

        // Without an attempt, the getter's fallback QuizAttemptThinData has id -1, and isEmpty()
        // reports true for it.
        @JvmStatic
        fun create(card: CourseItemCard, attempt: QuizAttemptThinData): QuizFragment =
            QuizFragment().apply { arguments = bundleOf(ARG_CARD to card, ARG_ATTEMPT to attempt) }
    }

    /**
     * This is a getter, so the arguments are read again on each access and not cached.
     */
    val courseItemCard: CourseItemCard
        get() = getArgumentSafe(ARG_CARD, CourseItemCard.empty())

    /** The attempt to resume; empty for a new one. */
    val attempt: QuizAttemptThinData
        get() = getArgumentSafe(ARG_ATTEMPT, QuizAttemptThinData())

    /**
     * The model is scoped to this fragment, so a child QuizQuestionFragment asking its
     * parentFragment gets this same instance. The lazy delegate makes the factory only on first
     * use.
     */
    val viewModel: QuizViewModel by lazy {
        val factory = QuizViewModel.Factory(GetQuestionDataUseCaseImpl(PostServiceImpl()), AnswerServiceImpl(), AttemptServiceImpl())
        ViewModelProvider(this, factory)[QuizViewModel::class.java]
    }

    /** The questions. */
    val component = QuizSectionComponent(this)

    /** Finishes the quiz (ActionDispatcher kind 8). */
    val actionButton = ButtonComponent(ButtonModel().apply {
        // The button starts disabled. QuizFinishedCoroutine marks it idle in its finally block,
        // whether the finish call succeeds or fails.
        buttonText = MNString.fromStringRes(R.string.quiz_finish)
        markEnabled(false)
    })

    /** The finish button under its shorter name. */
    val button: ButtonComponent
        get() = actionButton

    override fun onSetupComponents()
    {
        // The handler captures the fragment, so it is set here rather than in the model's builder.
        actionButton.model.onClickHandler = MNConsumer { ActionDispatcher(this, 8).run() }
        // The question section is added first, so the finish button sits under the questions.
        addBodyComponent(component, actionButton)
        // Kind 24 marks the section busy, then loads the quiz into it.
        DispatchAction(this, viewModel, 24).run()
    }

    /** The quiz's questions, each with its choices as radio buttons; a spinner while busy. */
    class QuizSectionComponent(private val fragment: QuizFragment) :
        BaseComponent<QuizSectionComponent, BaseComponentModel<*>>(BaseComponentModel<Any>())
    {
        /**
         * Both views are set in onInitializeLayout, so showQuestions and onShowSpinner must not
         * run before it.
         */
        private lateinit var questions: LinearLayout
        private lateinit var spinner: ProgressBar

        override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
            LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                // The column spans the full width and is only as tall as its content.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        override fun onInitializeLayout(view: View)
        {
            view as LinearLayout
            // The spinner is added first and starts hidden, so when busy it shows above the
            // questions.
            spinner = ProgressBar(view.context).apply { visibility = View.GONE }
            questions = LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }
            view.addView(spinner)
            view.addView(questions)
        }

        override fun onShowSpinner(busy: Boolean)
        {
            spinner.visibility = if (busy) View.VISIBLE else View.GONE
        }

        /** Lists the attempt's questions of [viewModel], checking the choices already picked. */
        fun showQuestions(viewModel: QuizViewModel)
        {
            // Clearing first means a repeated call replaces the list instead of appending a second
            // copy.
            questions.removeAllViews()
            val context = questions.context
            questions.addView(TextView(context).apply {
                textSize = 20f
                text = HtmlUtil.stripHtml(viewModel.quiz.title)
            })
            viewModel.attempt.questions.forEachIndexed { index, question ->
                questions.addView(TextView(context).apply {
                    textSize = 16f
                    text = "${index + 1}. ${HtmlUtil.stripHtml(question.title)}"
                })
                val group = RadioGroup(context)
                question.choices.forEach { choice ->
                    group.addView(RadioButton(context).apply {
                        // RadioGroup tracks the checked child by view id, so each button needs its
                        // own id for one check to clear the others.
                        id = View.generateViewId()
                        text = choice.text
                        // The button is checked when the model's recorded answer for this
                        // question's post id equals this choice's id. A null answer leaves every
                        // choice unchecked.
                        isChecked = viewModel.answerOf(question.id) == choice.id
                        // Each click passes the fragment together with the question and choice ids
                        // to the view model.
                        setOnClickListener { viewModel.selectAnswer(fragment, question.id, choice.id) }
                    })
                }
                questions.addView(group)
            }
        }

        /**
         * The content is pushed by showQuestions instead of being filled here.
         */
        override fun onPopulateView() {}

        override fun onRenderLayout() {}
    }
}
