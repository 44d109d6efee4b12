package com.syrino.android.data.constants

import com.syrino.android.app.component.HorizontalAlignment

/**
 * The integer alignments of the older views: 0 left (icon before the text), 1 centered (icon
 * alone), 2 right (icon after the text).
 */
object HorizontalAlignmentStyle
{
    const val LEFT = 0
    const val CENTER = 1
    const val RIGHT = 2

    /** The alignment of a legacy style; an unknown style is left-aligned. */
    @JvmStatic
    fun mapStyleToAlignment(style: Int): HorizontalAlignment = when (style) {
        CENTER -> HorizontalAlignment.CENTER
        RIGHT -> HorizontalAlignment.RIGHT
        else -> HorizontalAlignment.LEFT
    }
}
