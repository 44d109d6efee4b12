/*
 * Builds its text view in code during inflateView and adds it to the inflated layout's root;
 * onInitializeLayout and onPopulateView use that view, so they depend on inflateView having run
 * first.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders a [CancelProgressModel]: a tappable line of text, hidden when it has none. */
class CancelProgressComponent(model: CancelProgressModel) :
    BaseComponent<CancelProgressComponent, CancelProgressModel>(model)
{
    private lateinit var textView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        textView = CustomTextView(inflater.context)
        return ComponentCancelProgressBinding.inflate(inflater, parent, false).root.apply { addView(textView) }
    }

    override fun onInitializeLayout(view: View)
    {
        // Taps go through the model, which drops them while it is disabled or busy.
        textView.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        textView.setText(model.text)
        // Visibility is reset on every populate, so text that turns blank hides the view again.
        textView.visibility = if (model.text.isBlank()) View.GONE else View.VISIBLE
    }
}
