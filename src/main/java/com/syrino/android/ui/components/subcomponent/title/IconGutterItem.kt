/*
 * Puts an icon view and a small label with a round background in one frame, with the label pinned
 * to the frame's top end so it overlaps the icon's corner. Populate reads the model's icon,
 * indicator flag and count, and the whole frame takes the tap.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.IconView

/**
 * Renders an [IconGutterModel]: a tappable icon with, at its top end, the count (or a plain dot
 * when the indicator is on without a count).
 */
class IconGutterItem(model: IconGutterModel) : BaseComponent<IconGutterItem, IconGutterModel>(model) {

    private lateinit var icon: IconView
    private lateinit var indicator: TextView

    override fun getLayoutResource(): Int = R.layout.title_gutter_icon

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterIconBinding.bind(view).root
        val size = resolveDimen(R.dimen.icon_size_24)
        val padding = resolveDimen(R.dimen.margin_16) / 2
        icon = IconView(view.context).apply { setPadding(padding, padding, padding, padding) }
        indicator = TextView(view.context).apply {
            gravity = Gravity.CENTER
            textSize = 10f
            setTextColor(resolveColor(android.R.color.white))
            setBackgroundResource(R.drawable.gutter_indicator_dot)
        }
        // The box is the icon size plus the half-margin padding on both sides, so the drawable
        // keeps its full size. For example, if icon_size_24 is 24 px and the padding is 8 px, the
        // box is a 40 px square.
        root.addView(icon, FrameLayout.LayoutParams(size + 2 * padding, size + 2 * padding, Gravity.CENTER))
        root.addView(indicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        root.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        icon.setImageResource(model.iconRes)
        indicator.visible(model.isIndicatorShown)
        // Visibility and text are set separately. An indicator shown with count 0 gets an empty
        // label, which shows as a plain dot from its background. A count of 3 shows "3" and also
        // becomes the icon's content description.
        indicator.text = if (model.indicatorCount > 0) model.indicatorCount.toString() else ""
        icon.contentDescription = if (model.indicatorCount > 0) model.indicatorCount.toString() else null
    }
}
