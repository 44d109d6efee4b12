/*
 * Builds a horizontal ProgressBar inside the component's root view group and keeps it in step with
 * the model: colours on render, max and progress on populate, and a fresh populate whenever the
 * model reports a progress change. A Runnable on a main-thread Handler repeats the model's tick
 * action at its interval. The attached flag, kept by the view's attach listener, gates every
 * repost, so ticks start only once the view is in a window and stop when it leaves. A new tick
 * handler cancels any pending tick and schedules one after the new interval.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [ProgressBarModel]: a thin horizontal bar in the model's colours. While the model has a
 * tick handler and the view is attached, the handler's action runs at its interval.
 */
class ProgressBarComponent(model: ProgressBarModel) :
    BaseComponent<ProgressBarComponent, ProgressBarModel>(model)
{
    override val layoutResource: Int
        get() = R.layout.component_progress_bar

    private lateinit var bar: ProgressBar
    private val handler = Handler(Looper.getMainLooper())
    private var attached = false

    /**
     * Each run reads model.tickHandler again, so clearing it to null ends the loop and a replaced
     * handler takes effect on the next run.
     */
    private val tick = object : Runnable
    {
        override fun run()
        {
            val (interval, action) = model.tickHandler ?: return
            action()
            if (attached) handler.postDelayed(this, interval)
        }
    }

    override fun onInitializeLayout(view: View)
    {
        bar = ProgressBar(view.context, null, android.R.attr.progressBarStyleHorizontal).apply {
            isIndeterminate = false
        }
        (view as ViewGroup).addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Without removing the callback on detach, the main looper would keep running the action
        // for a view that is off screen.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener
        {
            override fun onViewAttachedToWindow(v: View)
            {
                attached = true
                restartTicks()
            }

            override fun onViewDetachedFromWindow(v: View)
            {
                attached = false
                handler.removeCallbacks(tick)
            }
        })
    }

    override fun onRenderLayout()
    {
        val context = rootView.context
        // An empty colour leaves the bar's theme tint as it is.
        if (model.progressColor.isNotEmpty()) bar.progressTintList = ColorStateList.valueOf(model.progressColor.get(context))
        if (model.backgroundColor.isNotEmpty()) bar.progressBackgroundTintList = ColorStateList.valueOf(model.backgroundColor.get(context))
    }

    override fun onPopulateView()
    {
        // Max goes first because ProgressBar clamps progress to its current max: with an old max
        // of 100 and a new one of 200, progress 150 set first would stick at 100.
        bar.max = model.maxProgress
        bar.progress = model.currentProgress
    }

    override fun onPropertyChanged(property: String)
    {
        when (property)
        {
            // Only max and progress are refreshed here, not the colours.
            ProgressBarModel.PROPERTY_PROGRESS -> onPopulateView()
            ProgressBarModel.PROPERTY_TICK_HANDLER -> restartTicks()
        }
    }

    private fun restartTicks()
    {
        // Removing first keeps at most one tick pending, e.g. when the interval changes from 1000
        // to 500 ms.
        handler.removeCallbacks(tick)
        val interval = model.tickHandler?.first ?: return
        if (attached) handler.postDelayed(tick, interval)
    }
}
