package com.syrino.android.features.live.components

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * The spinner shown over a live broadcast while it connects; the broadcast screen makes the model
 * gone once the meeting is up. The layout is an empty frame; the spinner is built into it once.
 */
class LiveBroadcastLoadingComponent(model: LiveBroadcastLoadingModel) :
    BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model)
{
    private lateinit var spinner: SpinnerView

    override val layoutResource: Int
        get() = R.layout.component_live_broadcast_loading

    override fun onInitializeLayout(view: View)
    {
        spinner = SpinnerView(view.context).apply { color = SpinnerView.Color.LIGHT }
        (view as FrameLayout).addView(spinner, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onPopulateView()
    {
        spinner.visibility = if (model.isVisible) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout() = Unit
}
