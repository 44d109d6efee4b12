package com.syrino.android.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.widget.ImageViewCompat

/**
 * Colours views from colour resources: icons are tinted, backgrounds keep their shape and only
 * change colour.
 */
object ColorPainter {

    /** Tints the image of [view] with [colorRes]. */
    @JvmStatic
    fun paint(view: ImageView, @ColorRes colorRes: Int) = paintInt(view, view.resolveColor(colorRes))

    @JvmStatic
    fun paintInt(view: ImageView, @ColorInt color: Int) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }

    /** Tints the image of [view] with [color]; the empty colour removes the tint. */
    @JvmStatic
    fun paintColor(view: ImageView, color: MNColor)
    {
        if (color.isEmpty()) ImageViewCompat.setImageTintList(view, null) else paintInt(view, color.get(view))
    }

    /** Sets the background colour, keeping a shaped background's shape. */
    @JvmStatic
    fun paintBackground(view: View, @ColorRes colorRes: Int) =
        paintBackgroundInt(view, view.resolveColor(colorRes))

    @JvmStatic
    fun paintBackgroundInt(view: View, @ColorInt color: Int) {
        when (val background = view.background?.mutate()) {
            null, is ColorDrawable -> view.setBackgroundColor(color)
            is GradientDrawable -> background.setColor(color)
            else -> background.setTint(color)
        }
    }

    /** Draws a border of [widthRes] in [colorRes] around a shaped (or plain) background. */
    @JvmStatic
    fun paintBackgroundStroke(view: View, @DimenRes widthRes: Int, @ColorRes colorRes: Int) =
        paintBackgroundStrokeInt(view, view.resolveDimen(widthRes), view.resolveColor(colorRes))

    @JvmStatic
    fun paintBackgroundStrokeInt(view: View, width: Int, @ColorInt color: Int) {
        val shape = when (val background = view.background?.mutate()) {
            is GradientDrawable -> background
            is ColorDrawable -> GradientDrawable().apply { setColor(background.color) }
            else -> GradientDrawable()
        }
        shape.setStroke(width, color)
        view.background = shape
    }
}

fun ImageView.paint(@ColorRes colorRes: Int) = ColorPainter.paint(this, colorRes)

fun View.paintBackground(@ColorRes colorRes: Int) = ColorPainter.paintBackground(this, colorRes)

fun View.paintBackgroundStroke(@DimenRes widthRes: Int, @ColorRes colorRes: Int) =
    ColorPainter.paintBackgroundStroke(this, widthRes, colorRes)

/** Strokes the background [widthRes] wide in [color] (a theme colour rather than a resource). */
fun View.paintBackgroundStroke(@DimenRes widthRes: Int, color: com.syrino.android.app.models.colors.MNColor) =
    ColorPainter.paintBackgroundStrokeInt(this, resources.getDimensionPixelSize(widthRes), color.get(context))
