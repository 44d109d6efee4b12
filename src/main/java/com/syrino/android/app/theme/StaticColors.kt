/*
 * Fixed colours shared by the light and dark sets. The all property is a getter that builds a
 * fresh name-to-colour list on each read, for StaticColorsPreview.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/** Colours that are the same in light and dark mode. */
object StaticColors
{
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    val transparent = Color(0x00000000)
    // Compose reads each long as ARGB, so these variants differ from black or white only in the
    // top alpha byte.
    val blackAlpha30 = Color(0x4D000000)
    val blackAlpha80 = Color(0xCC000000)
    val whiteAlpha10 = Color(0x1AFFFFFF)
    val whiteAlpha80 = Color(0xCCFFFFFF)
    val warning = Color(0xFFD93B30)
    val caution = Color(0xFFF2A516)
    val success = Color(0xFF1FA35C)

    /** Pairs shown by StaticColorsPreview. */
    internal val all: List<Pair<String, Color>>
        get() = listOf(
            "white" to white, "black" to black, "transparent" to transparent,
            "blackAlpha30" to blackAlpha30, "blackAlpha80" to blackAlpha80,
            "whiteAlpha10" to whiteAlpha10, "whiteAlpha80" to whiteAlpha80,
            "warning" to warning, "caution" to caution, "success" to success,
        )
}
