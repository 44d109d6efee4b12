/*
 * Resolves colour, dimension, drawable, integer and string resources from a Context, with View and
 * Fragment forms that forward to their context. The Fragment forms use requireContext, so they
 * throw when the fragment is not attached. It also tests resource ids and wraps a colour int in a
 * state list.
 */
package com.syrino.android.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syrino.android.TechDebt

// Context

@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** A dimension resource in whole pixels. */
fun Context.resolveDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/**
 * ContextCompat may return null; requireNotNull turns that into an IllegalArgumentException naming
 * the id.
 */
fun Context.resolveDrawable(@DrawableRes drawableRes: Int): Drawable =
    requireNotNull(ContextCompat.getDrawable(this, drawableRes)) { "No drawable for resource $drawableRes" }

fun Context.resolveInteger(@IntegerRes integerRes: Int): Int = resources.getInteger(integerRes)

/**
 * Without arguments the raw string is returned unformatted, so a literal % in it stays as written;
 * with arguments it is formatted.
 */
fun Context.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getString(stringRes) else getString(stringRes, *formatArgs)

/** The colour of a colour resource, resolved with the application's context. */
@ColorInt
fun @receiver:ColorRes Int.resolveColor(): Int = TechDebt.getContext().resolveColor(this)

// View

@ColorInt
fun View.resolveColor(@ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

fun View.resolveDimen(@DimenRes dimenRes: Int): Int = context.resolveDimen(dimenRes)

fun View.resolveDrawable(@DrawableRes drawableRes: Int): Drawable = context.resolveDrawable(drawableRes)

fun View.resolveInteger(@IntegerRes integerRes: Int): Int = context.resolveInteger(integerRes)

fun View.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    context.resolveString(stringRes, *formatArgs)

// Fragment

@ColorInt
fun Fragment.resolveColor(@ColorRes colorRes: Int): Int = requireContext().resolveColor(colorRes)

fun Fragment.resolveDimen(@DimenRes dimenRes: Int): Int = requireContext().resolveDimen(dimenRes)

fun Fragment.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    requireContext().resolveString(stringRes, *formatArgs)

/** True when this is an id that names a resource in [context] (or, without one, looks like one). */
@JvmOverloads
fun Int?.isValidResourceId(context: Context? = null): Boolean {
    // 0 and -1 are rejected without a lookup; with no context any other value counts as valid, so
    // 5 returns true.
    if (this == null || this == 0 || this == -1) return false
    if (context == null) return true
    // getResourceName throws NotFoundException for an id the context's resources lack, which
    // becomes false.
    return try {
        context.resources.getResourceName(this)
        true
    } catch (e: android.content.res.Resources.NotFoundException) {
        false
    }
}

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

/**
 * setBackgroundColor swaps a shaped background for a plain colour, unlike
 * ColorPainter.paintBackground, which keeps the shape.
 */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(resolveColor(colorRes))
