/*
 * Inflates the footer layout, adds a back button built in code as the root's first child, and maps
 * the model onto both buttons. onRenderLayout sets visibility and enabled states, and
 * onPopulateView sets the next button's label. Spinner and enable changes re-run onRenderLayout.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [InternalOnboardingFooterModel]: the back button above the next button. */
class InternalOnboardingFooterComponent(model: InternalOnboardingFooterModel) :
    BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model)
{
    lateinit var binding: ComponentInternalOnboardingFooterBinding
        private set

    private lateinit var backButton: Button

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        binding = ComponentInternalOnboardingFooterBinding.inflate(inflater, parent, false)
        backButton = Button(inflater.context).apply { setText(R.string.action_back) }
        // Index 0 puts the back button ahead of the layout's own children.
        binding.root.addView(backButton, 0)
        return binding.root
    }

    override fun onInitializeLayout(view: View)
    {
        backButton.setOnClickListener { model.signalBackClicked() }
        binding.actionButton.setOnClickListener { model.signalNextClicked() }
    }

    override fun onRenderLayout()
    {
        backButton.visibility = if (model.backButtonVisible) View.VISIBLE else View.GONE
        binding.actionButtonLayout.visibility = if (model.nextButtonVisible) View.VISIBLE else View.GONE
        // All three conditions must hold: for example, nextButtonEnabled true but busy gives a
        // disabled button, and so does a model with isEnabled false.
        binding.actionButton.isEnabled = model.nextButtonEnabled && !model.isNextButtonBusy && model.isEnabled
        // Back ignores isEnabled and is off only while next is busy, matching the check in
        // signalBackClicked.
        backButton.isEnabled = !model.isNextButtonBusy
    }

    override fun onPopulateView()
    {
        // While busy the button reads as working instead of its label.
        binding.actionButton.text = if (model.isNextButtonBusy) "…" else model.nextButtonText.get(viewContext)
    }

    /**
     * Only layout state is refreshed here; the busy label comes from onPopulateView.
     */
    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
