/*
 * Builds a horizontal pill holding a spinner, a title and an icon, in that order, over a rounded
 * GradientDrawable background. Both init and the style setter go through applyStyle, which colours
 * the pill, the text, the icon tint and the spinner from one Style so that they match. The icon
 * and spinner start hidden and appear only through setRightIcon and toggleSpinner.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible

/**
 * The floating pill over a list ("3 new posts" and the like): a title, an optional icon on its
 * right and a spinner while the list loads.
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** DARK is a dark pill with light text; DEFAULT_INVERTED a light pill with dark text. */
    enum class Style(val background: Int, val content: Int, val spinner: SpinnerView.Color) {
        DARK(0xFF1F2024.toInt(), 0xFFFFFFFF.toInt(), SpinnerView.Color.LIGHT),
        DEFAULT_INVERTED(0xFFFFFFFF.toInt(), 0xFF1F2024.toInt(), SpinnerView.Color.DARK),
    }

    private val titleView = CustomTextView(context)
    private val iconView = IconView(context)
    private val spinnerView = SpinnerView(context)
    /**
     * Kept as a field so applyStyle can recolour the same drawable without replacing the
     * background.
     */
    private val pill = GradientDrawable()

    var style: Style = Style.DARK
        set(value) {
            field = value
            applyStyle()
        }

    var title: String
        get() = titleView.text?.toString() ?: ""
        set(value) {
            titleView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Converts dp to px: 12 dp horizontal and 6 dp vertical; at density 2 that is 24 and 12
        // px.
        val density = resources.displayMetrics.density
        val h = (12 * density).toInt()
        val v = (6 * density).toInt()
        setPadding(h, v, h, v)
        // The radius is far larger than half the pill's height, which makes the ends fully round.
        pill.cornerRadius = 100 * density
        background = pill
        elevation = 4 * density
        addView(spinnerView)
        addView(titleView)
        addView(iconView)
        // The margin lines that follow cast layoutParams, which LinearLayout assigns only in
        // addView, so they must come after the views are added; the 6 dp vertical padding is
        // reused as the gap on each side of the title.
        spinnerView.setSize(IconSize.SIZE_16)
        (iconView.layoutParams as LayoutParams).marginStart = v
        (spinnerView.layoutParams as LayoutParams).marginEnd = v
        iconView.iconSize = IconSize.SIZE_16
        iconView.gone()
        spinnerView.gone()
        // A property initializer does not run its setter, so the default style is applied here
        // explicitly.
        applyStyle()
    }

    fun setRightIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.visible()
    }

    fun clearRightIcon() {
        // Clears the image as well as hiding it, so a later setRightIcon starts from a fresh
        // drawable.
        iconView.setImageDrawable(null)
        iconView.gone()
    }

    fun toggleSpinner(show: Boolean) {
        spinnerView.visible(show)
    }

    private fun applyStyle() {
        pill.setColor(style.background)
        titleView.setTextColor(style.content)
        iconView.imageTintList = ColorStateList.valueOf(style.content)
        spinnerView.setColor(style.spinner)
    }
}
