package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One screening question and the field its answer is typed in. A typed answer is kept in
 * [ExternalOnboarding.requestAccess] at once; [onAnswerChanged] and [onFocus] let the screen
 * follow (enable next, scroll the field into view).
 */
class ExternalQuestionAnswerModel(val question: RequestAccessQuestionData) :
    BaseComponentModel<ExternalQuestionAnswerModel>()
{
    val editModel: EditModel = EditModel().apply {
        titleText = MNString.fromString(question.text)
        inputText = MNString.fromString(ExternalOnboarding.requestAccess.answers[question.id].orEmpty())
    }

    var onAnswerChanged: ((String) -> Unit)? = null

    var onFocus: (() -> Unit)? = null

    fun signalAnswerChanged(text: String)
    {
        ExternalOnboarding.requestAccess.answerQuestion(question.id, text)
        onAnswerChanged?.invoke(text)
    }

    fun signalOnFocus()
    {
        onFocus?.invoke()
    }
}
