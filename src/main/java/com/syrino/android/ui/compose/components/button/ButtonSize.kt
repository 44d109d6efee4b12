/*
 * Defines the button size presets: minimum height, horizontal padding, corner radius and spinner
 * size, plus a composable text style taken from the theme for each preset. The four objects Tiny,
 * Small, Medium and Large supply fixed values, and all of them use a 4 dp radius.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

interface ButtonSize {
    val minimumHeight: Dp
    val padding: Dp
    val cornerRadius: Dp
    val spinnerSize: SpinnerSize

    val textStyle: MNTextStyle
        @Composable get() {
            // Matches both these objects and the SimpleButtonSize entries of the same names. Any
            // other ButtonSize implementation makes this getter throw
            // NoWhenBranchMatchedException. Tiny and Small share the small bold label style.
            return when (this) {
                is Tiny, SimpleButtonSize.Tiny -> MNTheme.typography.labelSmallBold
                is Small, SimpleButtonSize.Small -> MNTheme.typography.labelSmallBold
                is Medium, SimpleButtonSize.Medium -> MNTheme.typography.labelMediumBold
                is Large, SimpleButtonSize.Large -> MNTheme.typography.labelLargeBold
                else -> throw NoWhenBranchMatchedException()
            }
        }

    object Tiny : ButtonSize {
        override val minimumHeight: Dp = 24.dp
        override val padding: Dp = 8.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16

    }

    object Small : ButtonSize {
        override val minimumHeight: Dp = 32.dp
        override val padding: Dp = 12.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16
    }

    object Medium : ButtonSize {
        override val minimumHeight: Dp = 40.dp
        override val padding: Dp = 16.dp
        override val cornerRadius: Dp = 4.dp
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_16
    }

    object Large : ButtonSize {
        override val minimumHeight: Dp = 48.dp
        override val padding: Dp = 16.dp
        override val cornerRadius: Dp = 4.dp
        /**
         * Only Large uses the 24 spinner size; the other three presets use 16.
         */
        override val spinnerSize: SpinnerSize = SpinnerSize.SIZE_24
    }
}
