/*
 * Inflates its layout, then adds in code a row made of a badge view and a count text to the
 * layout's root. Initialisation must run before rendering and populating, which use the two
 * lateinit views. Populating hides the badge when the model has none, and hides the count unless
 * it is above zero.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/** Renders a [BadgeWithCountModel]: the badge followed by its count. */
class BadgeWithCountComponent(model: BadgeWithCountModel) : BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model) {

    private lateinit var badge: BadgeView
    private lateinit var count: TextView

    override fun getLayoutResource(): Int = R.layout.component_badge_with_count

    override fun onInitializeLayout(view: View) {
        val root = ComponentBadgeWithCountBinding.bind(view).root
        badge = BadgeView(view.context)
        count = TextView(view.context)
        val row = LinearLayout(view.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(badge)
            addView(count, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The gap between badge and count is half of margin_16.
                marginStart = resolveDimen(R.dimen.margin_16) / 2
            })
        }
        // Wrap-content on both axes, so the row only takes the size of the badge and count.
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() {
        count.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        // setBadgeModel still runs below with a null badge; only the visibility hides it.
        badge.visible(model.badge != null)
        badge.setBadgeModel(model.badge)
        count.visible(model.count > 0)
        // The text is written even when hidden, so a count of 0 still sets "0" on a gone view; a
        // count of 3 shows "3".
        count.text = model.count.toString()
    }
}
