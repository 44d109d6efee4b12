/*
 * Styles a tertiary button with no fill: a transparent background, content in the theme's
 * secondary text color, and the default spinner. The given size is passed through unchanged.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@Immutable
open class TertiaryButtonStyle(override val size: ButtonSize) : ButtonStyle {
    override val spinnerStyle = SpinnerStyle.DEFAULT

    @Composable
    override fun computeBackgroundColor() = Color.Transparent

    @Composable
    override fun computeContentColor() = MNTheme.colors.textSecondary
}
