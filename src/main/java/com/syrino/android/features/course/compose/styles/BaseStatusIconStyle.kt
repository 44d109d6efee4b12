/*
 * Declares the five composable getters that every status icon style supplies, so each
 * implementation can read MNTheme values during composition.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

interface BaseStatusIconStyle {
    @Composable fun tintColor(): Color
    @Composable fun backgroundColor(): Color
    @Composable fun outerSize(): Dp
    @Composable fun iconSize(): Dp
    @Composable fun padding(): Dp
}
