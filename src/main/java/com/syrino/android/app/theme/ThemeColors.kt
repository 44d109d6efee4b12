package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The three colours a network or space brands itself with. Blank server values fall back to
 * the FALLBACK_* colours.
 */
@Immutable
data class ThemeColors(
    val buttonColor: Color = FALLBACK_BUTTON_COLOR,
    val headerColor: Color = FALLBACK_HEADER_COLOR,
    val linkColor: Color = FALLBACK_LINK_COLOR,
) {
    companion object
    {
        val FALLBACK_BUTTON_COLOR = Color(0xFF2D6FF0)
        val FALLBACK_HEADER_COLOR = Color(0xFFFFFFFF)
        val FALLBACK_LINK_COLOR = Color(0xFF2D6FF0)
    }
}
