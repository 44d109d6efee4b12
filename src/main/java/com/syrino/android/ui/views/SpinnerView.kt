package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color as AndroidColor
import android.util.AttributeSet
import android.widget.ProgressBar
import com.syrino.android.data.constants.IconSize

/**
 * The app's indeterminate loading spinner: a round progress bar tinted by [Color] and sized by
 * an [IconSize] (width and height both).
 */
class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    /** Tints for the spinner: DARK on light surfaces, LIGHT on dark ones, DEFAULT the accent. */
    enum class Color(val argb: Int) {
        DEFAULT(0xFF3D7BF7.toInt()),
        DARK(0xFF1F2024.toInt()),
        LIGHT(AndroidColor.WHITE),
        ON_WARNING(0xFF3B2A00.toInt())
    }

    var color: Color = Color.DEFAULT
        @JvmName("applyColor")
        set(value) {
            field = value
            indeterminateTintList = ColorStateList.valueOf(value.argb)
        }

    var iconSize: IconSize = IconSize.SIZE_24
        private set

    init {
        isIndeterminate = true
        color = Color.DEFAULT
    }

    fun setColor(color: Color): SpinnerView {
        this.color = color
        return this
    }

    /** Sizes the spinner to [iconSize] in both directions. */
    fun setSize(iconSize: IconSize): SpinnerView {
        this.iconSize = iconSize
        val px = iconSize.getDimenFromIconSize(this)
        val params = layoutParams
        if (params != null) {
            params.width = px
            params.height = px
            layoutParams = params
        } else {
            minimumWidth = px
            minimumHeight = px
        }
        requestLayout()
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val px = iconSize.getDimenFromIconSize(this)
        val spec = MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY)
        val params = layoutParams
        if (params == null || params.width < 0 && params.height < 0) {
            super.onMeasure(spec, spec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
