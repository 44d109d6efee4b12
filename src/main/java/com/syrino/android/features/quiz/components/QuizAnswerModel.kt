package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One choice of a quiz question in the results: its [text], whether it was the one picked and
 * whether the question was answered right.
 */
class QuizAnswerModel : BaseComponentModel<QuizAnswerModel>() {
    var text: MNString = MNString.EMPTY
    var selected: Boolean = false
    var correct: Boolean = false
}
