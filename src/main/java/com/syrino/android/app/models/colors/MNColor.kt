package com.syrino.android.app.models.colors

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * A colour resolved against a Context when drawn: a fixed ARGB value, a colour resource, a pair
 * that follows the context's light/dark mode, or a colour composed from others. The named
 * colours of the app's palette are in the companion; the semantic ones (text, fill, border,
 * icon ...) each hold a light and a dark value.
 */
abstract class MNColor
{
    @ColorInt
    abstract fun get(context: Context): Int

    @ColorInt
    fun get(view: View): Int = get(view.context)

    /** A detached fragment has no context; it gets a transparent colour. */
    @ColorInt
    fun get(fragment: Fragment): Int = fragment.context?.let { get(it) } ?: Color.TRANSPARENT

    /** EMPTY stands for "no colour set", so callers keep their default. */
    fun isNotEmpty(): Boolean = this !== EMPTY

    fun isEmpty(): Boolean = this === EMPTY

    /** The same colour faded to show a disabled control. */
    fun toDisabledColor(): MNColor = if (isEmpty()) this else WithAlpha(this, DISABLED_ALPHA)

    /** The same colour at half its opacity, e.g. a border drawn in a theme's text colour. */
    fun toHalfTransparent(): MNColor = if (isEmpty()) this else WithAlpha(this, HALF_ALPHA)

    /** A faint tint of this colour, light enough to sit behind text drawn in the full colour. */
    fun toLightBackgroundTransparency(): MNColor = if (isEmpty()) this else WithAlpha(this, LIGHT_BACKGROUND_ALPHA)

    private class Value(@ColorInt val argb: Int) : MNColor()
    {
        override fun get(context: Context): Int = argb
        override fun equals(other: Any?): Boolean = other is Value && other.argb == argb
        override fun hashCode(): Int = argb
        override fun toString(): String = "MNColor(#%08X)".format(argb)
    }

    private class Resource(@ColorRes val resId: Int) : MNColor()
    {
        override fun get(context: Context): Int = ContextCompat.getColor(context, resId)
        override fun equals(other: Any?): Boolean = other is Resource && other.resId == resId
        override fun hashCode(): Int = resId
    }

    private class LightDark(val light: MNColor, val dark: MNColor) : MNColor()
    {
        override fun get(context: Context): Int =
            if (isDarkMode(context)) dark.get(context) else light.get(context)

        override fun equals(other: Any?): Boolean = other is LightDark && other.light == light && other.dark == dark
        override fun hashCode(): Int = 31 * light.hashCode() + dark.hashCode()
    }

    /** [foreground] drawn over [background], e.g. a translucent white over a caution colour. */
    private class Composite(val foreground: MNColor, val background: MNColor) : MNColor()
    {
        override fun get(context: Context): Int =
            ColorUtils.compositeColors(foreground.get(context), background.get(context))
    }

    private class WithAlpha(val source: MNColor, val alpha: Float) : MNColor()
    {
        override fun get(context: Context): Int
        {
            val color = source.get(context)
            return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha).toInt().coerceIn(0, 255))
        }
    }

    private class Darkened(val source: MNColor, val factor: Float) : MNColor()
    {
        override fun get(context: Context): Int = darken(source.get(context), factor)
    }

    companion object
    {
        private const val DISABLED_ALPHA = 0.5f
        private const val HALF_ALPHA = 0.5f
        private const val LIGHT_BACKGROUND_ALPHA = 0.12f

        @JvmField
        val EMPTY: MNColor = Value(Color.TRANSPARENT)

        @JvmStatic
        fun fromColor(@ColorInt color: Int): MNColor = Value(color)

        @JvmStatic
        fun fromColorRes(@ColorRes resId: Int): MNColor = Resource(resId)

        /**
         * A hex colour as the server sends it, with or without '#': RRGGBB or AARRGGBB. A blank
         * or unreadable value gives EMPTY.
         */
        @JvmStatic
        fun fromString(hex: String?): MNColor = parseHex(hex)?.let { Value(it) } ?: EMPTY

        /** The hex colour darkened by [factor] (0 keeps it, 1 makes it black). */
        @JvmStatic
        fun fromColorStringWithDarken(hex: String?, factor: Float): MNColor =
            parseHex(hex)?.let { Value(darken(it, factor)) } ?: EMPTY

        /** The hex colour with its alpha set to [alpha] (0..1). */
        @JvmStatic
        fun fromColorStringWithAlpha(hex: String?, alpha: Float): MNColor =
            parseHex(hex)?.let { Value(ColorUtils.setAlphaComponent(it, (alpha * 255).toInt().coerceIn(0, 255))) } ?: EMPTY

        /** [light] in light mode, [dark] in dark mode. */
        @JvmStatic
        fun forLightDarkMode(light: MNColor, dark: MNColor): MNColor = LightDark(light, dark)

        @JvmStatic
        fun fromComposite(foreground: MNColor, background: MNColor): MNColor = Composite(foreground, background)

        /**
         * The colour attribute at [index] of a styled attribute array: a colour resource is kept
         * as a resource so it follows the mode; a missing attribute gives [defaultColor].
         */
        @JvmStatic
        fun fromTypedArray(array: TypedArray, index: Int, defaultColor: MNColor): MNColor
        {
            if (!array.hasValue(index)) return defaultColor
            val resId = array.getResourceId(index, 0)
            return if (resId != 0) Resource(resId) else Value(array.getColor(index, Color.TRANSPARENT))
        }

        fun isDarkMode(context: Context): Boolean =
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        private fun parseHex(hex: String?): Int?
        {
            val digits = hex?.trim()?.removePrefix("#") ?: return null
            if (digits.length != 6 && digits.length != 8) return null
            return try {
                val value = digits.toLong(16).toInt()
                if (digits.length == 6) value or 0xFF000000.toInt() else value
            } catch (e: NumberFormatException) {
                Timber.w("Not a hex colour: %s", hex)
                null
            }
        }

        private fun darken(@ColorInt color: Int, factor: Float): Int =
            ColorUtils.blendARGB(color, Color.argb(Color.alpha(color), 0, 0, 0), factor.coerceIn(0f, 1f))

        private fun rgb(value: Long): MNColor = Value(value.toInt())

        private fun pair(light: Long, dark: Long): MNColor = LightDark(Value(light.toInt()), Value(dark.toInt()))

        // ── Palette ─────────────────────────────────────────────────────
        @JvmField val white: MNColor = rgb(0xFFFFFFFF)
        @JvmField val black: MNColor = rgb(0xFF000000)
        @JvmField val black_alpha0: MNColor = rgb(0x00000000)
        @JvmField val black_alpha30: MNColor = rgb(0x4D000000)
        @JvmField val black_alpha80: MNColor = rgb(0xCC000000)
        @JvmField val white_alpha10: MNColor = rgb(0x1AFFFFFF)
        @JvmField val white_alpha15: MNColor = rgb(0x26FFFFFF)
        @JvmField val white_alpha20: MNColor = rgb(0x33FFFFFF)
        @JvmField val white_alpha80: MNColor = rgb(0xCCFFFFFF)
        @JvmField val semi_transparent: MNColor = rgb(0x80000000)

        // Greys run from grey_1 (darkest, text on light) to grey_8 (lightest, backgrounds) and keep
        // their value in both modes; the semantic colours below pair them for light and dark mode.
        @JvmField val grey_1: MNColor = rgb(0xFF1F1F23)
        @JvmField val grey_2: MNColor = rgb(0xFF3A3A40)
        @JvmField val grey_3: MNColor = rgb(0xFF5C5C66)
        @JvmField val grey_4: MNColor = rgb(0xFF85858F)
        @JvmField val grey_5: MNColor = rgb(0xFFB3B3BC)
        @JvmField val grey_6: MNColor = rgb(0xFFD6D6DB)
        @JvmField val grey_7: MNColor = rgb(0xFFEBEBEF)
        @JvmField val grey_8: MNColor = rgb(0xFFF7F7F9)
        @JvmField val grey_1_alpha35: MNColor = rgb(0x591F1F23)

        // Accent colours keep their value in both modes.
        @JvmField val color_3: MNColor = rgb(0xFF2D6FF0)
        @JvmField val color_5: MNColor = rgb(0xFF1FA35C)
        @JvmField val color_6: MNColor = rgb(0xFF7A4FE0)
        @JvmField val color_12: MNColor = rgb(0xFFF2A516)
        @JvmField val color_16: MNColor = rgb(0xFFE0457B)
        @JvmField val color_17: MNColor = rgb(0xFFD93B30)
        @JvmField val color_18: MNColor = rgb(0xFFB32A22)
        @JvmField val color_25: MNColor = rgb(0xFF0FA3B1)

        // ── Semantic colours ────────────────────────────────────────────
        @JvmField val textPrimaryColor: MNColor = pair(0xFF1F1F23, 0xFFF2F2F4)
        @JvmField val textSecondaryColor: MNColor = pair(0xFF5C5C66, 0xFFB3B3BC)
        @JvmField val textTertiaryColor: MNColor = pair(0xFF85858F, 0xFF8C8C96)
        @JvmField val textInvertedColor: MNColor = pair(0xFFFFFFFF, 0xFF1F1F23)
        @JvmField val textOnImageColor: MNColor = white
        @JvmField val text_on_light: MNColor = rgb(0xFF1F1F23)
        @JvmField val textWarningColor: MNColor = color_17
        @JvmField val textOnWarningColor: MNColor = white
        @JvmField val textOnCautionColor: MNColor = rgb(0xFF1F1F23)
        @JvmField val textSuccessColor: MNColor = color_5

        @JvmField val backgroundColor: MNColor = pair(0xFFFFFFFF, 0xFF000000)
        @JvmField val surfaceColor: MNColor = pair(0xFFFFFFFF, 0xFF1F1F23)
        @JvmField val fillColor: MNColor = pair(0xFFF7F7F9, 0xFF18181C)
        @JvmField val fillSecondaryColor: MNColor = pair(0xFFEBEBEF, 0xFF2A2A30)
        @JvmField val fillInvertedColor: MNColor = textPrimaryColor
        @JvmField val fillWarningColor: MNColor = color_17
        @JvmField val fillWarningSubtleColor: MNColor = fromComposite(white_alpha80, color_17)
        @JvmField val fillCautionColor: MNColor = color_12
        @JvmField val fillCautionSubtleColor: MNColor = fromComposite(white_alpha80, color_12)
        @JvmField val fillSuccessColor: MNColor = color_5
        @JvmField val fillOnImageColor: MNColor = black_alpha30
        @JvmField val fillOnImageEmphasisColor: MNColor = black_alpha80

        @JvmField val borderColor: MNColor = pair(0xFFD6D6DB, 0xFF3A3A40)
        @JvmField val borderWarningColor: MNColor = color_17
        @JvmField val borderCautionColor: MNColor = color_12

        @JvmField val iconColor: MNColor = textPrimaryColor
        @JvmField val iconMutedColor: MNColor = textTertiaryColor
        @JvmField val iconSuccessColor: MNColor = color_5
        @JvmField val darkIconSuccessColor: MNColor = rgb(0xFF167A45)
        @JvmField val iconWarningColor: MNColor = color_17
        @JvmField val iconOnWarningColor: MNColor = white
        @JvmField val iconOnCautionColor: MNColor = rgb(0xFF1F1F23)
        @JvmField val iconOnImageColor: MNColor = white

        @JvmField val placeholder: MNColor = fillSecondaryColor
        @JvmField val semantic_placeholder: MNColor = fillSecondaryColor
        @JvmField val semantic_error: MNColor = color_17
    }
}
