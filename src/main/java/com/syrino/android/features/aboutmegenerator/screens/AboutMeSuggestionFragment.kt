package com.syrino.android.features.aboutmegenerator.screens

import android.os.Bundle
import android.view.View
import app.billing.ActionDispatcher
import app.callbacks.IndexedCallback
import app.callbacks2.LazyValueSupplier
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Asks the member the generator's questions, one field each; the save button sends the answers
 * with app.aboutme.AboutMeSaveCoroutine (IndexedCallback 15), and the introduction the server writes becomes the member's
 * (unsaved) introduction. The generation's id is posted as this screen's result, so the profile
 * editor shows the new text.
 */
class AboutMeSuggestionFragment : FullComponentFragment() {

    companion object {
        const val ARGUMENT_QUESTIONS = "questions"

        @JvmStatic
        fun create(questions: AboutMeQuestions): AboutMeSuggestionFragment = AboutMeSuggestionFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_QUESTIONS, questions) }
        }
    }

    /** Raised while the answers are being sent, so a second tap sends nothing. */
    var savingAboutMe: Boolean = false

    /** [savingAboutMe] under the name the save callbacks use. */
    var isSubmitting: Boolean
        get() = savingAboutMe
        set(value) { savingAboutMe = value }

    val questionsLazy: Lazy<AboutMeQuestions> = lazy { LazyValueSupplier(this, 20).invoke() as AboutMeQuestions }

    /** One field per question, in the questions' order; each model's dataTag is its question. */
    val editComponents: List<EditComponent> by lazy {
        questionsLazy.value.questions.map { question ->
            EditComponent(EditModel().apply {
                titleText = MNString.fromString(question)
                hintText = titleText // shown in the empty box (EditComponent floats the title once typed in)
                dataTag = question
                // Every question needs an answer before the button is enabled (ActionDispatcher 4).
                onTextChanged = ActionDispatcher(this@AboutMeSuggestionFragment, 4)
            })
        }
    }

    val buttonComponent: ButtonComponent by lazy {
        ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.about_me_suggestion_submit)
            onClickHandler = IndexedCallback(this@AboutMeSuggestionFragment, 15)
            markEnabled(false)
        })
    }

    val rootView: View?
        get() = view

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        addHeaderComponent(
            TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.about_me_suggestion_title)
                styleResourceId = R.style.BodyBoldTypography
            }).withDefaultHorizontalMargins(),
            TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.about_me_suggestion_intro)
                color = MNColor.textSecondaryColor
            }).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_8),
        )
        editComponents.forEach { addBodyComponent(it.withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_16)) }
        addFooterComponent(buttonComponent.withDefaultHorizontalMargins())
    }
}
