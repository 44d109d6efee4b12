/*
 * Renders a single step as a row. The bound layout's root gets a CustomTextView added in code, and
 * the title is struck through when the step is complete. A tap goes to the model's signalClick,
 * and the row is clickable only while the step is actionable.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders an [InternalMembershipStatusStepModel]: the step's title, struck through once done. */
class InternalMembershipStatusStepComponent(model: InternalMembershipStatusStepModel) :
    BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(model)
{
    private lateinit var titleView: CustomTextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        titleView = CustomTextView(inflater.context)
        // The binding's root has to be a ViewGroup, because the title view is added to it here.
        return ComponentMembershipStatusStepBinding.inflate(inflater, parent, false).root.apply { addView(titleView) }
    }

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        titleView.setText(model.step.title)
        // Only the strike-through bit is set or cleared; the other paint flags are kept. This
        // matters because a reused view can be repopulated with a different completion state.
        titleView.paintFlags = if (model.step.isComplete) titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // Non-actionable rows are made non-clickable, so the listener set in onInitializeLayout
        // gets no taps from them.
        rootView.isClickable = model.step.isActionable
    }
}
