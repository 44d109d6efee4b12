/*
 * Builds a spacing scale from an 8 dp base, for example spacing025 is 2 dp and spacing800 is 64
 * dp.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Only spacing100 is in the constructor, so copy() and equality ignore the derived fields, and
 * spacing100 = 10.dp still leaves spacing200 at 16 dp.
 */
@Immutable
data class MNSpaces(
    val spacing100: Dp = BaseSpacing
) {
    // Derived spacings are scaled from the base spacing, not from spacing100.
    val spacing025: Dp = BaseSpacing * 0.25f
    val spacing050: Dp = BaseSpacing * 0.5f
    val spacing075: Dp = BaseSpacing * 0.75f
    val spacing150: Dp = BaseSpacing * 1.5f
    val spacing200: Dp = BaseSpacing * 2f
    val spacing300: Dp = BaseSpacing * 3f
    val spacing400: Dp = BaseSpacing * 4f
    val spacing500: Dp = BaseSpacing * 5f
    val spacing800: Dp = BaseSpacing * 8f
}
