package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible

/**
 * The round marker on an avatar or a tab: a plain dot ([STYLE_DOT]) or a pill with a count
 * ([STYLE_COUNT]), or a symbol in a circle. Its fill is a colour style (an index into the
 * indicator palette; [COLOR_THEME] takes the theme's button colour) and it can have a ring of
 * [setLayoutColor] around it.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val shape = GradientDrawable()
    private val countView = TextView(context)
    private val symbolView = ImageView(context)

    private var style = STYLE_DOT
    private var sizeIndex = SIZE_REGULAR
    private var count = 0
    private var innerColorStyle = COLOR_RED
    private var outerColorStyle: Int? = null
    private var themeData: ThemeData? = null
    @ColorInt
    private var ringColor = Color.TRANSPARENT
    private var ringWidth = 0

    init {
        background = shape
        countView.gravity = Gravity.CENTER
        countView.setTypeface(countView.typeface, Typeface.BOLD)
        countView.includeFontPadding = false
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(symbolView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        symbolView.gone()
        apply()
    }

    fun setStyle(style: Int) {
        this.style = style
        apply()
    }

    /** [SIZE_REGULAR], [SIZE_SMALL], [SIZE_MEDIUM] or [SIZE_DOT]. */
    fun setSize(size: Int) {
        sizeIndex = size
        apply()
    }

    fun setCount(count: Int) {
        this.count = count
        apply()
    }

    /** A dot with no number. */
    fun setBullet() {
        style = STYLE_DOT
        count = 0
        apply()
    }

    fun setInnerColorStyle(colorStyle: Int) {
        innerColorStyle = colorStyle
        apply()
    }

    /** The ring's colour style, used when no ring colour was set directly. */
    fun setOuterColorStyle(colorStyle: Int) {
        outerColorStyle = colorStyle
        apply()
    }

    fun setThemeContext(theme: ThemeData) {
        themeData = theme
        apply()
    }

    fun setLayoutColor(@ColorInt color: Int) {
        ringColor = color
        apply()
    }

    fun setLayoutPaddingRes(@DimenRes paddingRes: Int) {
        ringWidth = resolveDimen(paddingRes)
        apply()
    }

    fun setSymbol(@DrawableRes symbolRes: Int) {
        symbolView.setImageResource(symbolRes)
        symbolView.visible(symbolRes != 0)
        apply()
    }

    fun setSymbolTint(@ColorInt color: Int) {
        symbolView.imageTintList = ColorStateList.valueOf(color)
    }

    private fun colorOf(colorStyle: Int): Int = when (colorStyle) {
        COLOR_THEME -> themeData?.buttonColor?.get(context) ?: PALETTE[COLOR_BLUE]
        else -> PALETTE.getOrElse(colorStyle) { PALETTE[COLOR_RED] }
    }

    private fun apply() {
        val density = resources.displayMetrics.density
        val diameter = (DIAMETERS_DP.getOrElse(sizeIndex) { DIAMETERS_DP[SIZE_REGULAR] } * density).toInt()
        val showCount = style == STYLE_COUNT && count > 0 && sizeIndex != SIZE_DOT
        countView.visible(showCount)
        countView.text = if (count > MAX_COUNT) "$MAX_COUNT+" else count.toString()
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, diameter * TEXT_SHARE)
        val fill = colorOf(innerColorStyle)
        countView.setTextColor(if (innerColorStyle == COLOR_WHITE || innerColorStyle == COLOR_YELLOW) Color.BLACK else Color.WHITE)
        shape.setColor(fill)
        shape.cornerRadius = diameter / 2f + ringWidth
        val ring = if (ringColor != Color.TRANSPARENT) ringColor else outerColorStyle?.let { colorOf(it) } ?: Color.TRANSPARENT
        val ringPx = if (ringWidth > 0) ringWidth else if (outerColorStyle != null) (1.5f * density).toInt() else 0
        shape.setStroke(ringPx, ring)
        val padding = ringPx + if (showCount) (3 * density).toInt() else 0
        setPadding(padding, ringPx, padding, ringPx)
        minimumWidth = diameter + 2 * ringPx
        minimumHeight = diameter + 2 * ringPx
        val params = layoutParams
        if (params != null && !showCount) {
            params.width = diameter + 2 * ringPx
            params.height = diameter + 2 * ringPx
        } else if (params != null) {
            params.width = LayoutParams.WRAP_CONTENT
        }
        requestLayout()
        invalidate()
    }

    companion object {
        const val STYLE_DOT = 0
        const val STYLE_COUNT = 1

        const val SIZE_REGULAR = 0
        const val SIZE_SMALL = 1
        const val SIZE_MEDIUM = 2
        const val SIZE_DOT = 3

        const val COLOR_THEME = 0
        const val COLOR_WHITE = 1
        const val COLOR_BLACK = 2
        const val COLOR_GREEN = 3
        const val COLOR_GREY = 4
        const val COLOR_RED = 5
        const val COLOR_BLUE = 6
        const val COLOR_YELLOW = 7
        const val COLOR_ALERT = 8
        const val COLOR_ORANGE = 9
        const val COLOR_PURPLE = 10
        const val COLOR_DARK_GREY = 11

        private const val MAX_COUNT = 99
        private const val TEXT_SHARE = 0.62f
        private val DIAMETERS_DP = floatArrayOf(16f, 12f, 20f, 8f)
        private val PALETTE = intArrayOf(
            0xFF2D6FF0.toInt(), Color.WHITE, Color.BLACK, 0xFF2BB673.toInt(), 0xFF9A9AA5.toInt(),
            0xFFE5484D.toInt(), 0xFF2D6FF0.toInt(), 0xFFF5C84C.toInt(), 0xFFFF3B30.toInt(),
            0xFFF5A623.toInt(), 0xFF8E5CF7.toInt(), 0xFF4A4A55.toInt(),
        )
    }
}
