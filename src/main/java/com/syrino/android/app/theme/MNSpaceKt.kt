/*
 * Sets the spacing base unit and shares default MNSpaces through composition.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

val BaseSpacing = 8.dp

val LocalMNSpaces = staticCompositionLocalOf { MNSpaces() }
