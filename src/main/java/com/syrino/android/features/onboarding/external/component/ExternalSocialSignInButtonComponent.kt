/*
 * Adds a full-width Button, built in code, into the root of the inflated binding layout. It keeps
 * the button's enabled flag in step with the model: onRenderLayout, onShowSpinner and
 * onEnableChanged all recompute it from isEnabled and not isBusy. That is the same condition the
 * model's signalClick checks, so a greyed-out button and an ignored click always agree.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders an [ExternalSocialSignInButtonModel] as a button with the provider's icon. */
class ExternalSocialSignInButtonComponent(model: ExternalSocialSignInButtonModel) :
    BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonModel>(model)
{
    private lateinit var button: Button

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        button = Button(inflater.context)
        return ComponentSocialSigninButtonBinding.inflate(inflater, parent, false).root.apply {
            addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        button.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout()
    {
        button.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onPopulateView()
    {
        button.text = model.text.get(viewContext)
        // Puts the icon on the start side (left in left-to-right layouts, right in right-to-left
        // ones) at its intrinsic size. The zeros leave the other three sides without a drawable.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(model.icon, 0, 0, 0)
    }

    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
