/*
 * Builds a small event card in code inside the inflated layout's root FrameLayout: a row with a
 * date tile and a title of at most two lines. Views are created and clicks are wired to the model
 * in onInitializeLayout, onPopulateView fills them from the model's event, and onRenderLayout
 * applies the checked look. checkItem sets the model's checked flag and marks the model dirty.
 */
package com.syrino.android.features.content.shared

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Event
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.DateTileView

/** A small event card: date tile and title; a checked card's title is struck through and faded. */
class MiniEventCardComponent(model: MiniEventCardModel) : BaseComponent<MiniEventCardComponent, MiniEventCardModel>(model)
{
    companion object
    {
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent =
            MiniEventCardComponent(MiniEventCardModel().apply { this.event = event })
    }

    private lateinit var dateTile: DateTileView
    private lateinit var titleView: TextView

    override val layoutResource: Int
        get() = R.layout.component_mini_event_card

    /**
     * Converts dp to pixels by the screen density, truncating: 12dp at density 2.75 gives 33px.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(12), dp(8), dp(12), dp(8))
        }
        dateTile = DateTileView(context)
        titleView = TextView(context).apply { textSize = 15f; maxLines = 2; ellipsize = TextUtils.TruncateAt.END; setTextColor(MNColor.textPrimaryColor.get(context)) }
        row.addView(dateTile)
        // Width 0 with weight 1 gives the title all the row left after the tile, so a long title
        // wraps or ellipsizes instead of pushing the tile out.
        row.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(12) })
        (view as FrameLayout).addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Goes through the model, which calls its handler only when the card is enabled and not
        // busy.
        view.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView()
    {
        // The event's own tile (its style by her answer); the card lies on the screen's colour, dark in dark mode.
        dateTile.populateFromModel(model.event.getDateTileModel(true))
        titleView.text = HtmlUtil.stripHtml(model.event.title)
    }

    override fun onRenderLayout()
    {
        // Only the strike-through bit is set or cleared, so the view's other paint flags are kept.
        titleView.paintFlags = if (model.isChecked) titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // The fade is on the whole root, so the date tile fades along with the title.
        rootView.alpha = if (model.isChecked) 0.5f else 1f
    }

    /** The event is done (e.g. its checklist step): the card shows it checked off. */
    fun checkItem()
    {
        model.isChecked = true
        model.markDirty()
    }
}
