package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap

/**
 * Sealed, so new styles must live in this package and module; each supplies a cap and two
 * composable theme colors.
 */
@Immutable
sealed interface ProgressBarStyle {
    /**
     * The cap of the progress bar
     */
    val strokeCap: StrokeCap

    /**
     * The BackgroundColor of the unfilled part for Progress Bar
     *
     * @return The BackgroundColor of the unfilled color of Progress Bar
     */
    @Composable
    fun computeBackgroundColor(): Color

    /**
     * The Progress Color of filled part for Progress Bar
     *
     * @return The Progress Color of filled part for Progress Bar
     */
    @Composable
    fun computeProgressColor(): Color
}
