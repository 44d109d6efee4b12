/*
 * Builds a navigation card in code: a small label above a larger title, placed in the bound
 * layout's root. A click reaches the model only while the card is enabled, and a disabled card is
 * drawn at half opacity.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [PostNavigationCardModel]: the label over the post's title; a tap opens the post. */
class PostNavigationCardComponent(model: PostNavigationCardModel) :
    BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>(model)
{
    private lateinit var labelView: TextView
    private lateinit var titleView: TextView

    override val layoutResource: Int
        get() = R.layout.component_post_navigation_card

    /**
     * Converts dp to pixels by the screen density, truncated toward zero.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
        labelView = TextView(context).apply { textSize = 12f }
        titleView = TextView(context).apply { textSize = 16f }
        column.addView(labelView)
        column.addView(titleView)
        // The column fills the width of the binding's root view and wraps its height.
        ComponentPostNavigationCardBinding.bind(view).root
            .addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The enabled check is made here because the model's onComponentClicked calls its handler
        // without one.
        view.setOnClickListener { if (model.isEnabled) model.onComponentClicked() }
    }

    override fun onPopulateView()
    {
        val label = model.label.get(viewContext)
        labelView.text = label
        // A blank label is removed from the layout, so the title moves to the top.
        labelView.visibility = if (label.isBlank()) View.GONE else View.VISIBLE
        titleView.text = model.title.get(viewContext)
    }

    override fun onRenderLayout()
    {
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }
}
