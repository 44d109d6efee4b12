/*
 * Contract for a button style: a size preset, a spinner style, and background and content colors
 * that are read during composition.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

interface ButtonStyle {
    val size: ButtonSize
    val spinnerStyle: SpinnerStyle

    @Composable fun computeBackgroundColor(): Color
    @Composable fun computeContentColor(): Color
}
