package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap

import com.syrino.android.app.theme.MNTheme

/**
 * Stateless object whose colors are read from the theme at composition time, so theme changes are
 * picked up without rebuilding the style.
 */
@Immutable
data object DefaultStyle : ProgressBarStyle {
    /**
     * The cap of the progress bar to use
     */
    private val roundStrokeCap = StrokeCap.Round
    /**
     * Round caps extend past the bar ends, so short progress values still render as a visible
     * rounded segment.
     */
    override val strokeCap: StrokeCap
        get() = roundStrokeCap

    /**
     * The BackgroundColor of the unfilled part for Progress Bar
     *
     * @return The BackgroundColor of the unfilled color of Progress Bar
     */
    @Composable
    override fun computeBackgroundColor(): Color {
        // Unfilled track color; must contrast with the progress color below or progress becomes
        // invisible.
        return MNTheme.colors.fillSecondary
    }

    /**
     * The Progress Color of filled part for Progress Bar
     *
     * @return The Progress Color of filled part for Progress Bar
     */
    @Composable
    override fun computeProgressColor(): Color {
        return MNTheme.colors.fillButtonTheme
    }
}
