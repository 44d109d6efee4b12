/*
 * Shows the name of the bundle being joined above the membership's status, as two stacked text
 * views. inflateView creates both labels in code, puts them in a vertical LinearLayout and adds
 * that layout to the root of the inflated binding layout. onPopulateView then fills the labels
 * from the model. Both labels are lateinit, so inflateView has to run before binding or
 * onPopulateView is used.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders a [MembershipStatusAtAGlanceModel]: the bundle's name over the membership's status. */
class MembershipStatusAtAGlanceComponent(model: MembershipStatusAtAGlanceModel) :
    BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceModel>(model)
{
    private lateinit var bundleNameView: CustomTextView
    private lateinit var statusView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        bundleNameView = CustomTextView(context)
        statusView = CustomTextView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bundleNameView)
            addView(statusView)
        }
        // The root is inflated without being attached to the parent, and it must be a ViewGroup
        // for addView to compile.
        return ComponentMembershipStatusAtAGlanceBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    /** The component's labels, for code that restyles one from outside (predicates.ActionDispatcher 6). */
    class Labels(val bundleNameLabel: CustomTextView, val statusLabel: CustomTextView)

    /**
     * A new Labels is made on each read; reading it before inflateView throws, because the
     * lateinit labels are not yet set.
     */
    val binding: Labels
        get() = Labels(bundleNameView, statusView)

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        bundleNameView.setText(model.bundleName)
        statusView.setText(model.statusText)
        // A blank status hides its label with GONE, so the label takes up no space. Any non-blank
        // text makes it visible again.
        statusView.visibility = if (model.statusText.isBlank()) View.GONE else View.VISIBLE
    }
}
