/*
 * Caution style for a button of any size. Its background and content colors come from the theme's
 * caution fill and on-caution text during composition, and it pairs them with the on-caution
 * spinner. The class is open for subclassing.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@Immutable
open class CautionButtonStyle(
    override val size: ButtonSize,
) : ButtonStyle {
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.ON_CAUTION

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillCaution

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textOnCaution
}
