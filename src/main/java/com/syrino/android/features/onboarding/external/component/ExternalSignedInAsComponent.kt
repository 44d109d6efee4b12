/*
 * Creates the name and email text views in code, stacks them vertically, and adds that stack into
 * the root of the inflated binding layout. Taps anywhere on the root are forwarded to the model's
 * signalClick, which decides whether the click handler runs. Populating copies the two strings
 * across and drops the email line when it is blank.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders an [ExternalSignedInAsModel]: the user's name over the email. */
class ExternalSignedInAsComponent(model: ExternalSignedInAsModel) :
    BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsModel>(model)
{
    private lateinit var nameView: CustomTextView
    private lateinit var emailView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        nameView = CustomTextView(context)
        emailView = CustomTextView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(emailView)
        }
        // The binding's root has to be a ViewGroup for addView to work. Passing false leaves
        // attaching the view to the parent up to the caller.
        return ComponentSignedInAsBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        nameView.setText(model.name)
        emailView.setText(model.email)
        // A blank email is removed rather than left as an empty line, so no gap appears under the
        // name.
        emailView.visibility = if (model.email.isBlank()) View.GONE else View.VISIBLE
    }
}
