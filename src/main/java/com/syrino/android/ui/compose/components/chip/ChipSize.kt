/*
 * Pairs each chip size with its height, side padding and icon size. It picks the label style from
 * the theme at composition time.
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** Chip heights with their padding, icon size and label style. */
@Immutable
sealed class ChipSize(val height: Dp, val horizontalPadding: Dp, val iconSize: Dp) {

    /**
     * This getter is composable because the typography comes from MNTheme. The when has no else
     * and covers both objects, so a new size must add a branch here.
     */
    val textStyle: MNTextStyle
        @Composable get() = when (this) {
            Medium -> MNTheme.typography.labelSmallBold
            Large -> MNTheme.typography.labelMediumBold
        }

    object Medium : ChipSize(24.dp, 8.dp, 12.dp)

    object Large : ChipSize(32.dp, 12.dp, 16.dp)
}
