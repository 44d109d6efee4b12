package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.ViewModel
import com.syrino.android.app.callbacks.MNAction

/**
 * The answers picked on the quiz's question pages before they are sent, by question post id, and
 * who is told when one is picked. Shared by the question pages of one screen.
 */
class QuizAnswersModel : ViewModel() {
    val localAnswers: MutableMap<Long, String> = LinkedHashMap()

    /** Run after an answer is stored (e.g. to enable the finish button). */
    var onAnswerSelectedHandler: MNAction? = null
}
