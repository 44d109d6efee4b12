package com.syrino.android.extensions

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.Elevation

// Visibility

fun View.gone() {
    visibility = View.GONE
}

/** Shows the view, or hides it (GONE) when [show] is false. */
@JvmOverloads
fun View.visible(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hides the view but keeps its space (INVISIBLE), or shows it again when [hide] is false. */
@JvmOverloads
fun View.hidden(hide: Boolean = true) {
    visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/** Shows the view and runs [action] on it when [shouldShow] is true; otherwise hides it (GONE). */
fun <V : View> V.toggleVisibilityWithAction(shouldShow: Boolean, action: (V) -> Any?) {
    if (shouldShow) {
        visibility = View.VISIBLE
        action(this)
    } else {
        visibility = View.GONE
    }
}

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

@JvmName("layoutInflaterOf")
fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

// Layout params

/** Sets a height in pixels on the view's layout params (negative values are MATCH/WRAP). */
fun View.setLayoutParamsHeight(height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
    params.height = height
    layoutParams = params
}

fun View.setLayoutParamsWidth(width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}

/** Sets the gravity the parent lays this view out with (FrameLayout and LinearLayout parents). */
fun View.setLayoutParamsGravity(gravity: Int) {
    when (val params = layoutParams) {
        is FrameLayout.LayoutParams -> params.gravity = gravity
        is LinearLayout.LayoutParams -> params.gravity = gravity
        else -> return
    }
    requestLayout()
}

/** Sets height and width in pixels; a null value is left as it is. */
fun View.updateDimensions(height: Int?, width: Int?) {
    val params = layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    height?.let { params.height = it }
    width?.let { params.width = it }
    layoutParams = params
}

/** Like [updateDimensions], from dimension resources. */
@JvmOverloads
fun View.updateDimensionsRes(@DimenRes heightRes: Int?, @DimenRes widthRes: Int? = null) {
    updateDimensions(heightRes?.let { resolveDimen(it) }, widthRes?.let { resolveDimen(it) })
}

fun View.addRelativeLayoutRule(verb: Int) {
    (layoutParams as? RelativeLayout.LayoutParams)?.let {
        it.addRule(verb)
        layoutParams = it
    }
}

fun View.removeRelativeLayoutRule(verb: Int) {
    (layoutParams as? RelativeLayout.LayoutParams)?.let {
        it.removeRule(verb)
        layoutParams = it
    }
}

// Margins (pixels; a null side keeps its margin)

@JvmOverloads
fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    start?.let { params.marginStart = it; params.leftMargin = it }
    top?.let { params.topMargin = it }
    end?.let { params.marginEnd = it; params.rightMargin = it }
    bottom?.let { params.bottomMargin = it }
    layoutParams = params
}

/**
 * Margins from dimension resources (0, no resource, is no margin); with only [start] given, it is
 * used for all four sides.
 */
fun View.setMarginsRes(@DimenRes start: Int? = null, @DimenRes top: Int? = null, @DimenRes end: Int? = null, @DimenRes bottom: Int? = null) {
    val pixels = { res: Int -> if (res == 0) 0 else resolveDimen(res) }
    if (start != null && top == null && end == null && bottom == null) {
        val all = pixels(start)
        setMargins(all, all, all, all)
        return
    }
    setMargins(start?.let(pixels), top?.let(pixels), end?.let(pixels), bottom?.let(pixels))
}

// Padding (pixels; a null side keeps its padding)

@JvmOverloads
fun View.alterPadding(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    setPaddingRelative(
        start ?: paddingStart,
        top ?: paddingTop,
        end ?: paddingEnd,
        bottom ?: paddingBottom
    )
}

@JvmOverloads
fun View.alterPaddingRes(@DimenRes start: Int? = null, @DimenRes top: Int? = null, @DimenRes end: Int? = null, @DimenRes bottom: Int? = null) {
    alterPadding(
        start?.let { resolveDimen(it) },
        top?.let { resolveDimen(it) },
        end?.let { resolveDimen(it) },
        bottom?.let { resolveDimen(it) },
    )
}

fun View.alterAllPadding(padding: Int) = setPaddingRelative(padding, padding, padding, padding)

fun View.alterAllPaddingRes(@DimenRes paddingRes: Int) = alterAllPadding(resolveDimen(paddingRes))

fun View.setHorizontalPadding(padding: Int) = alterPadding(start = padding, end = padding)

fun View.setVerticalPadding(padding: Int) = alterPadding(top = padding, bottom = padding)

// Types

fun Any?.isInstanceOf(type: kotlin.reflect.KClass<*>): Boolean = type.isInstance(this)


/** Sets the background colour, keeping a shaped background's shape. */
fun View.setBackgroundColor(color: MNColor) = ColorPainter.paintBackgroundInt(this, color.get(this))

fun View.setElevation(elevation: Elevation)
{
    this.elevation = resources.getDimension(elevation.dimensionResId)
}

/** Changes this layout's constraints in [block] and applies them. */
inline fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit)
{
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}
