/*
 * Defines the secondary button look: the theme's secondary grey fill with its primary text colour,
 * drawn at whatever size the caller gives.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/** A quiet grey fill with primary text, for actions beside a primary one. */
@Immutable
open class SecondaryButtonStyle(override val size: ButtonSize) : ButtonStyle {
    /**
     * This uses the default spinner, not the on-button one that the primary style uses, because
     * this fill is not the network's button colour.
     */
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillSecondary

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textPrimary
}
