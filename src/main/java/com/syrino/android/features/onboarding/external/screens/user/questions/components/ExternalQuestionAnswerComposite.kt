/*
 * Builds the view for one screening answer. It holds a single edit field bound to the model's edit
 * model and sends that field's text and focus events back through QuestionAnswerConsumer. The view
 * does nothing of its own in the populate or layout steps.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import app.onboarding.questions.QuestionAnswerConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A screening question's answer field; typing and focus go to the model through
 * [QuestionAnswerConsumer] (0 text changed, 1 focus changed).
 */
class ExternalQuestionAnswerComposite(model: ExternalQuestionAnswerModel) :
    BaseCompositeComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(model)
{
    private val editComponent = EditComponent(model.editModel)

    override fun onSetupComponents()
    {
        // Both consumers get this composite and a code; the consumer uses the code to tell a text
        // event from a focus event.
        model.editModel.onTextChanged = QuestionAnswerConsumer(this, 0)
        model.editModel.onFocusChanged = QuestionAnswerConsumer(this, 1)
        addComponent(editComponent.withDefaultHorizontalMargins())
    }

    /**
     * Nothing to fill in here: the field's title and starting text were already set on the edit
     * model when the model was built.
     */
    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit
}
