/*
 * The component inflates its layout, whose root must be a FrameLayout, and adds one horizontal row
 * of chips to it. Each populate throws away the old chips and builds new ones from the model's
 * visible tags, so a change in the card or detail mode shows on the next populate. Render only
 * dims the whole row when the model is disabled.
 */
package com.syrino.android.features.feed.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks2.DispatchAction
import app.calnorex.MultiClickListener
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [TagModel]: one rounded chip per tagged space, tinted after the card's contrast style.
 * A tap on a chip goes to [TagModel.signalTagClick] (calnorex MultiClickListener 3, DispatchAction 6). Gone when there is no tag to show.
 */
class TagComponent(model: TagModel) : BaseComponent<TagComponent, TagModel>(model)
{
    private lateinit var row: LinearLayout

    override val layoutResource: Int
        get() = R.layout.component_tag

    override fun onInitializeLayout(view: View)
    {
        // The row wraps its content. A horizontal LinearLayout does not break onto a second line,
        // so chips beyond the width are cut off.
        row = LinearLayout(view.context).apply { orientation = LinearLayout.HORIZONTAL }
        (view as FrameLayout).addView(
            row,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Converts dp to pixels and truncates the result; at density 2, 12 dp gives a 24 px corner
     * radius.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onPopulateView()
    {
        // Clearing first keeps repeated populates from stacking duplicate chips.
        row.removeAllViews()
        val tags = model.visibleTags
        // With no visible tags, the whole component is GONE and takes no space.
        rootView.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        // DARK gives white, THEME the theme's on-button text color, and LIGHT or any other style
        // the link color.
        val textColor = when (model.contrastStyle)
        {
            ContrastStyle.DARK -> Color.WHITE
            ContrastStyle.THEME -> model.themeContext.textOnButtonColor.get(viewContext)
            else -> model.themeContext.linkColor.get(viewContext)
        }
        tags.forEach { tag ->
            val chip = TextView(viewContext).apply {
                text = tag.name.get(viewContext)
                textSize = 13f
                setTextColor(textColor)
                setPadding(dp(8), dp(4), dp(8), dp(4))
                // A one-dp outline in the text color with no fill.
                background = GradientDrawable().apply {
                    cornerRadius = dp(12).toFloat()
                    setStroke(dp(1), textColor)
                }
                // Each chip gets its own action bound to its tag, so a tap reports that chip's
                // tag.
                setOnClickListener(MultiClickListener(this@TagComponent, DispatchAction(this@TagComponent, tag, 6), 3))
            }
            // Every chip, including the last, gets a 6 dp end margin.
            row.addView(chip, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp(6) })
        }
    }

    override fun onRenderLayout()
    {
        // The alpha is set only here, so toggling the model's enabled state needs a renderLayout
        // to show.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }
}
