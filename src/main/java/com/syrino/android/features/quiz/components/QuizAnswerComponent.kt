package com.syrino.android.features.quiz.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A choice of a quiz question: the choice text, bold and coloured when it is the picked one
 * (green when the question was answered right, red when not), plain otherwise.
 */
class QuizAnswerComponent(model: QuizAnswerModel) :
    BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {

    private lateinit var textView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        textView = CustomTextView(inflater.context)
        return ComponentQuizAnswerBinding.inflate(inflater, parent, false).root.apply { addView(textView) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        textView.setText(model.text)
        textView.setTextAppearance(if (model.selected) R.style.bodyXSmallSemibold else R.style.bodyXSmallRegular)
        val color = when {
            !model.selected -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            model.correct -> ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
            else -> ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
        }
        textView.setTextColor(color)
    }
}
