/*
 * Shows a ProgressBar centred in the frame inflated from the spinner binding. Only populating does
 * any work: it hides the bar with GONE whenever the model is not spinning.
 */
package com.syrino.android.app.component.spinner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [SpinnerModel]: a centred progress spinner while it spins, nothing otherwise. */
class SpinnerComponent(model: SpinnerModel) : BaseComponent<SpinnerComponent, SpinnerModel>(model)
{
    /**
     * This is created in inflateView, so it must not be read before inflateView runs.
     */
    private lateinit var progressView: ProgressBar

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        progressView = ProgressBar(inflater.context)
        return ComponentSpinnerBinding.inflate(inflater, parent, false).root.apply {
            addView(progressView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // GONE rather than INVISIBLE, so a stopped spinner takes up no space.
        progressView.visibility = if (model.isSpinning) View.VISIBLE else View.GONE
    }
}
