/*
 * Builds a contents row in code and fills it from a TableOfContentItemModel. onInitializeLayout
 * puts a horizontal row into the inflated FrameLayout root: the title takes the spare width and a
 * text control sits at the end. onPopulateView sets the texts and shows the control only for
 * sections, and onRenderLayout applies strike-through, weight and fade. Both of these read the
 * lateinit views, so they must run after onInitializeLayout. A tap on the row goes to the model,
 * which runs its handler only while the model is enabled and not busy.
 */
package com.syrino.android.features.course.components

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row of a course's contents list: the title (a section's in bold with an open/close control),
 * done items struck through.
 */
class TableOfContentItemComponent(model: TableOfContentItemModel) :
    BaseComponent<TableOfContentItemComponent, TableOfContentItemModel>(model)
{
    /**
     * Set only in onInitializeLayout. Reading these views before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var expand: TextView

    override val layoutResource: Int
        get() = R.layout.component_table_of_content_item

    /** The row's model under the name the click handlers read. */
    val itemModel: TableOfContentItemModel
        get() = model

    /**
     * Converts dp to pixels by scaling with the screen density and truncating, not rounding. For
     * example, 12 at density 2.625 gives 31.5, which becomes 31.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
        title = TextView(context).apply { textSize = 15f }
        expand = TextView(context).apply { textSize = 15f }
        // Zero width with weight 1 gives the title all the width left after the control's own wrap
        // width.
        row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(expand)
        (view as FrameLayout).addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.setOnClickListener { model.signalItemClickListener() }
        // ClickDispatcher kind 2 opens or closes the section.
        expand.setOnClickListener(ClickDispatcher(this, 2))
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        val isSection = model.type == TableOfContentItemType.SECTION
        // GONE rather than INVISIBLE, so a lesson or quiz row keeps no space for the control and
        // its title spans the row.
        expand.visibility = if (isSection) View.VISIBLE else View.GONE
        // The minus sign marks an open section and the plus sign a closed one, matching
        // model.isExpanded.
        expand.text = if (model.isExpanded) "\u2212" else "+"
    }

    override fun onRenderLayout()
    {
        // Only the strike-through bit is set or cleared, so other paint flags survive, and a row
        // that stops being completed loses the line again.
        title.paintFlags = if (model.isCompleted) title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        title.setTypeface(null, if (model.type == TableOfContentItemType.SECTION) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        // The fade dims the whole row, not just its title.
        rootView.alpha = if (model.showBottomFadeOut) 0.6f else 1f
    }
}
