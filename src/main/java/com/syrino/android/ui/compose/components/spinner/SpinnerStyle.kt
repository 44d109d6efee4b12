package com.syrino.android.ui.compose.components.spinner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** What the spinner is drawn on; each picks an arc colour that reads on that background. */
enum class SpinnerStyle {
    DEFAULT,
    INVERTED,
    ON_WARNING,
    ON_CAUTION,
    ON_IMAGE,
    ON_BUTTON_THEME;

    val color: Color
        @Composable get() = when (this) {
            DEFAULT -> MNTheme.colors.textPrimary
            INVERTED -> MNTheme.colors.textInverted
            ON_WARNING -> MNTheme.colors.textOnWarning
            ON_CAUTION -> MNTheme.colors.textOnCaution
            ON_IMAGE -> MNTheme.colors.iconOnImage
            ON_BUTTON_THEME -> MNTheme.colors.textInverted
        }
}
