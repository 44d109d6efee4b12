/*
 * Builds its view in code rather than from a layout: a FrameLayout that stacks a ProgressBar and a
 * check image at its center. On each populate it shows exactly one of the two, based on the
 * model's state. inflateView has to run before onPopulateView, because both views are lateinit and
 * are assigned only there.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [FancySpinnerModel] on the onboarding screens that wait for work (a purchase, the
 * session's first fetch): a spinner while it runs, a check mark once it is done.
 */
class ExternalOnboardingSpinnerComponent(model: FancySpinnerModel) :
    BaseComponent<ExternalOnboardingSpinnerComponent, FancySpinnerModel>(model)
{
    private lateinit var progressView: ProgressBar
    private lateinit var checkView: ImageView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        progressView = ProgressBar(context)
        checkView = ImageView(context).apply { setImageResource(android.R.drawable.checkbox_on_background) }
        // This is a lambda rather than a single value, so each child gets its own fresh
        // LayoutParams instance instead of sharing one object.
        val params = { FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER) }
        return FrameLayout(context).apply {
            addView(progressView, params())
            addView(checkView, params())
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // Any state other than CHECKED counts as still running and shows the spinner. GONE, rather
        // than INVISIBLE, keeps the hidden view out of the measured size of the frame.
        val checked = model.state == FancySpinnerState.CHECKED
        progressView.visibility = if (checked) View.GONE else View.VISIBLE
        checkView.visibility = if (checked) View.VISIBLE else View.GONE
    }
}
