/*
 * Builds its views in code instead of from a layout: a horizontal scroll view holding one row,
 * created in inflateView and reused by the render and populate steps, so those must run after
 * inflation. Rendering only dims the row when the model is disabled. Populating throws away every
 * badge view and builds a new one for each badge, spacing all but the first by a fixed gap.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import app.calnorex.MultiClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/**
 * Renders a [BadgeListModel] as a sideways-scrolling row of [BadgeView]s; a tap on a badge goes
 * to the model's handler, unless the list is disabled.
 */
class BadgeListComponent(model: BadgeListModel) : BaseComponent<BadgeListComponent, BadgeListModel>(model) {

    val badgeListModel: BadgeListModel get() = model

    /**
     * Assigned in inflateView; onRenderLayout and onPopulateView both use it, so running either
     * before inflation throws for an uninitialised lateinit.
     */
    private lateinit var row: LinearLayout

    /**
     * Zero because inflateView builds the whole view tree itself.
     */
    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        row = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }
        return HorizontalScrollView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isHorizontalScrollBarEnabled = false
            addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // A disabled list draws at DISABLED_ALPHA (half opacity); the badges stay in place.
        row.alpha = if (model.isEnabled) 1f else DISABLED_ALPHA
    }

    override fun onPopulateView() {
        // Clearing first keeps a repeated populate from appending duplicates; an empty badge list
        // leaves the row empty.
        row.removeAllViews()
        val gap = resolveDimen(R.dimen.margin_8)
        model.badges.forEachIndexed { index, badge ->
            val view = BadgeView(viewContext)
            view.setBadgeModel(badge)
            // The first commit's MultiClickListener 8 hands the badge to the handler of an enabled list.
            view.setOnClickListener(MultiClickListener(this, badge, 8))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Gaps go only between badges: with three badges, the second and third get marginStart
            // of margin_8 and the first sits flush with the start.
            if (index > 0) params.marginStart = gap
            row.addView(view, params)
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
