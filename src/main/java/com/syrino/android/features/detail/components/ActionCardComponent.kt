/*
 * Builds an action card in code inside the layout's root FrameLayout: a title and subtitle column
 * that takes the spare width, and a hidden spinner at the end. onInitializeLayout makes the views
 * once and hands clicks to ClickDispatcher. onPopulateView fills the texts from the model's
 * strings, onRenderLayout fades a disabled card, and onShowSpinner shows the spinner while busy.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A tappable card with a title and a subtitle that starts the model's action; a spinner while busy. */
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model)
{
    /**
     * These are set in onInitializeLayout, and the other callbacks read them, so they must run
     * after it.
     */
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var spinner: ProgressBar

    override val layoutResource: Int
        get() = R.layout.component_action_card

    /**
     * Converts dp to pixels by the screen density, truncating: 12 dp at density 2.625 gives 31.5,
     * stored as 31 px.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(context).apply { textSize = 16f }
        subtitleView = TextView(context).apply { textSize = 13f }
        spinner = ProgressBar(context).apply { visibility = View.GONE }
        texts.addView(titleView)
        texts.addView(subtitleView)
        // Width 0 with weight 1 gives the texts all the width the spinner leaves.
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(spinner)
        (view as FrameLayout).addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // ClickDispatcher kind 20 runs the model's click unless the card is disabled.
        view.setOnClickListener(ClickDispatcher(this, 20))
    }

    override fun onPopulateView()
    {
        titleView.text = model.title.get(viewContext)
        val subtitle = model.subtitle.get(viewContext)
        subtitleView.text = subtitle
        // A blank subtitle is removed from the layout, so the card is only as tall as its title.
        subtitleView.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout()
    {
        // A disabled card is drawn at half opacity.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onShowSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
    }
}
