/*
 * Uses one plain View as either empty space or a thin coloured line. onRenderLayout sizes it from
 * the DividerModel through its layout params: a fixed height, or a weight that fills the space
 * left over. onPopulateView then paints the line colour, or leaves the view transparent when no
 * line is shown. The companion factories build the common spacer and separator sizes.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Vertical space or a thin line between components, sized from [DividerModel]. */
class DividerComponent(model: DividerModel) : BaseComponent<DividerComponent, DividerModel>(model) {

    /** Built in code: a plain View is all a divider needs. */
    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        View(inflater.context).apply {
            // The height starts at 0; onRenderLayout replaces it with the model's height.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }

    override fun onInitializeLayout(view: View) {
        // A view that is neither clickable nor focusable does not consume touches, so taps on a
        // divider reach the views behind it.
        view.isClickable = false
        view.isFocusable = false
    }

    override fun onRenderLayout() {
        val view = rootView
        // A view without layout params gets fresh ones here, so the sizing below always has params
        // to write to.
        val params = view.layoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // With fillWeight the height is 0 and the weight alone sets it. For example, if the
        // divider is the only weighted child of a 600px column whose other children take 400px, it
        // gets 200px.
        params.height = if (model.fillWeight) 0 else resolveDimen(model.height)
        params.width = model.width?.get(viewContext) ?: ViewGroup.LayoutParams.MATCH_PARENT
        // Only LinearLayout params carry a weight, so under any other parent a fillWeight divider
        // stays 0 high.
        if (params is LinearLayout.LayoutParams) {
            params.weight = if (model.fillWeight) 1f else 0f
        }
        view.layoutParams = params
    }

    override fun onPopulateView() {
        // Colour 0 is fully transparent, so a divider without a line shows as empty space.
        rootView.setBackgroundColor(if (model.isLineVisible) model.lineColor.get(viewContext) else 0)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun spaceDivider(@DimenRes height: Int = R.dimen.margin_20): DividerComponent =
            DividerComponent(DividerModel().setHeight(height))

        @JvmStatic
        fun spaceDivider10dp(): DividerComponent = spaceDivider(R.dimen.margin_10)

        @JvmStatic
        fun spaceDivider20dp(): DividerComponent = spaceDivider(R.dimen.margin_20)

        @JvmStatic
        fun spaceDivider40dp(): DividerComponent = spaceDivider(R.dimen.margin_40p)

        /** Empty space that takes whatever height the parent LinearLayout has left. */
        @JvmStatic
        fun spaceDividerFullWeight(): DividerComponent =
            DividerComponent(DividerModel().apply { fillWeight = true })

        /** A one-line separator in [color]; with [fullWidth] false it gets the default side margins. */
        @JvmStatic
        @JvmOverloads
        fun separator(color: MNColor, fullWidth: Boolean = true): DividerComponent {
            // size_line sets the thickness of the separator line.
            val divider = DividerComponent(DividerModel().setHeight(R.dimen.size_line).showLine(color))
            return if (fullWidth) divider else divider.withDefaultHorizontalMargins()
        }

        @JvmStatic
        fun separator(@DimenRes height: Int, color: MNColor): DividerComponent =
            DividerComponent(DividerModel().setHeight(height).showLine(color))

        /** A full-width line for light backgrounds. */
        @JvmStatic
        fun lineDividerLightBgFull(): DividerComponent =
            separator(ifDarkLight(MNColor.grey_7, MNColor.borderColor))
    }
}
