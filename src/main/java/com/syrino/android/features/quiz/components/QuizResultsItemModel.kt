package com.syrino.android.features.quiz.components

import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.quiz.data.QuizQuestionAnswers
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One answered question in the quiz results: its place ([position] of [total]), title, media,
 * choices, the choice picked and the right one (null when none is marked right).
 */
class QuizResultsItemModel : BaseComponentModel<QuizResultsItemModel>() {
    var position: Int = 0
    var total: Int = 0
    var title: String = ""
    var attachment: BaseAttachment = EmptyAttachment()
    var choices: List<String> = emptyList()
    var selectedChoice: Int? = null
    var correctChoice: Int? = null
    var correctChoiceTitle: String = ""
    /** Whether the right answer is shown under a wrongly answered question. */
    var showCorrectAnswer: Boolean = true

    companion object {
        /** The item for [answers], the question at its quiz index among [total] questions. */
        @JvmStatic
        fun from(answers: QuizQuestionAnswers, total: Int, showCorrectAnswer: Boolean): QuizResultsItemModel =
            QuizResultsItemModel().apply {
                val question = answers.question
                position = question.index + 1
                this.total = total
                title = question.title
                attachment = question.attachment
                choices = question.choices
                selectedChoice = answers.selectedChoice
                correctChoice = question.correctChoice
                correctChoiceTitle = question.correctChoiceTitle
                this.showCorrectAnswer = showCorrectAnswer
            }
    }
}
