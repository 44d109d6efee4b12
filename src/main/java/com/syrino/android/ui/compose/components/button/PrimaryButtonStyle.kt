package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/** Filled with the network's button colour, with inverted text: the main action of a screen. */
@Immutable
open class PrimaryButtonStyle(override val size: ButtonSize) : ButtonStyle {
    override val spinnerStyle: SpinnerStyle = SpinnerStyle.ON_BUTTON_THEME

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.theme.buttonColor

    @Composable
    override fun computeContentColor(): Color = Color.White
}
