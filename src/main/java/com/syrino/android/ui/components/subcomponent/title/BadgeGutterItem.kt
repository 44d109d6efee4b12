/*
 * Builds one horizontal row inside the inflated gutter layout once, then on each populate clears
 * it and refills it with one BadgeView per model badge. Each badge view gets its own click
 * listener built from this component and that badge. Margins come from the shared gutter helper on
 * every render.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import app.calnorex.MultiClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/** Renders a [BadgeGutterModel]: its badges side by side; a tap on one goes to the model. */
class BadgeGutterItem(model: BadgeGutterModel) : BaseComponent<BadgeGutterItem, BadgeGutterModel>(model) {

    private lateinit var row: LinearLayout

    override fun getLayoutResource(): Int = R.layout.title_gutter_badge

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterBadgeBinding.bind(view).root
        row = LinearLayout(view.context).apply { gravity = Gravity.CENTER_VERTICAL }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        // Populate runs again on every model re-render, so the old badge views are dropped first.
        // An empty badge list leaves the row empty.
        row.removeAllViews()
        val spacing = resolveDimen(R.dimen.margin_16) / 2
        model.badges.forEachIndexed { index, badge ->
            val view = BadgeView(viewContext).apply {
                setBadgeModel(badge)
                setOnClickListener(MultiClickListener(this@BadgeGutterItem, badge, 9))
            }
            row.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Gaps go only between badges. With three badges, the second and third each get
                // half of margin_16 at their start, which makes two gaps in all.
                if (index > 0) marginStart = spacing
            })
        }
    }
}
