/*
 * Renders a PriceModel as two text views in a row, added in code to the FrameLayout root of
 * component_price. onInitializeLayout builds the views once, onRenderLayout applies the current
 * Style's size pair and the colours, and onPopulateView writes the amount and the optional
 * interval. setStyle swaps the style and re-renders so the new sizes take effect.
 */
package com.syrino.android.ui.components

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * Shows a [PriceModel]: the amount large, then "/ interval" smaller on the same baseline. [Style]
 * picks the sizes.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model) {

    /**
     * Sizes are in sp for the amount and the interval text, so SMALL draws them at 16 and 12.
     */
    enum class Style(val amountSizeSp: Float, val intervalSizeSp: Float) {
        DEFAULT(24f, 14f),
        SMALL(16f, 12f),
    }

    private var style = Style.DEFAULT
    private lateinit var amountView: CustomTextView
    private lateinit var intervalView: CustomTextView

    override fun getLayoutResource() = R.layout.component_price

    /**
     * The cast assumes component_price's root is a FrameLayout; any other root throws
     * ClassCastException.
     */
    override fun onInitializeLayout(view: View) {
        val context = view.context
        amountView = CustomTextView(context)
        intervalView = CustomTextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Bottom gravity lines up the smaller interval text with the bottom of the amount.
            gravity = Gravity.BOTTOM
            addView(amountView)
            addView(intervalView)
        }
        (view as FrameLayout).addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() {
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.amountSizeSp)
        amountView.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        intervalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.intervalSizeSp)
        intervalView.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
    }

    override fun onPopulateView() {
        amountView.setText(model.amountText)
        if (model.hasInterval) {
            intervalView.visibility = View.VISIBLE
            // An amount of $9.99 with the interval month reads $9.99 / month.
            intervalView.text = " / " + model.intervalText.get(intervalView)
        } else {
            intervalView.visibility = View.GONE
        }
    }

    /**
     * Returns renderLayout's result so calls can be chained.
     */
    fun setStyle(style: Style): PriceComponent {
        this.style = style
        return renderLayout()
    }
}
