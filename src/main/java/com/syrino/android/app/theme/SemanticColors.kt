package com.syrino.android.app.theme

/**
 * How interaction states are derived from a theme colour: hover and selected darken it by a
 * factor (0 keeps it, 1 makes it black), the subtle fill keeps it at a low alpha.
 */
object SemanticColors
{
    const val hoverDarkenFactor: Float = 0.1f
    const val selectedDarkenFactor: Float = 0.2f
    const val subtleAlpha: Float = 0.12f
}
