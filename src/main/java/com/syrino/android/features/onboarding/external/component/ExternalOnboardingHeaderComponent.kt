/*
 * Builds the header as three text views stacked in a vertical LinearLayout inside the binding's
 * root, and fills them from the model's super title, sub title and secondary title in that order.
 * Layout and render steps do nothing; all the work happens in onPopulateView, which needs
 * inflateView to have run first because the views are lateinit.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders a [ExternalOnboardingHeaderModel]; an empty title is hidden. */
class ExternalOnboardingHeaderComponent(model: ExternalOnboardingHeaderModel) :
    BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderModel>(model)
{

    private lateinit var superTitleView: CustomTextView
    private lateinit var subTitleView: CustomTextView
    private lateinit var secondaryTitleView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        superTitleView = CustomTextView(context)
        subTitleView = CustomTextView(context)
        secondaryTitleView = CustomTextView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(superTitleView)
            addView(subTitleView)
            addView(secondaryTitleView)
        }
        // The binding root must be a ViewGroup, since the text column is added to it.
        return ComponentExternalOnboardingHeaderBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        show(superTitleView, model.superTitle)
        show(subTitleView, model.subTitle)
        show(secondaryTitleView, model.secondaryTitle)
    }

    private fun show(view: CustomTextView, text: com.syrino.android.app.models.strings.MNString)
    {
        view.setText(text)
        // GONE rather than INVISIBLE, so a blank line takes no space and the lines below move up.
        view.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }
}
