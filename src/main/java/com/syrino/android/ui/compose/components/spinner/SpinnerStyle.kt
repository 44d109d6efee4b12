package com.syrino.android.ui.compose.components.spinner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.LocalMNColors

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
            DEFAULT -> LocalMNColors.current.textPrimary
            INVERTED -> LocalMNColors.current.textInverted
            ON_WARNING -> LocalMNColors.current.textOnWarning
            ON_CAUTION -> LocalMNColors.current.textOnCaution
            ON_IMAGE -> LocalMNColors.current.iconOnImage
            ON_BUTTON_THEME -> LocalMNColors.current.textInverted
        }
}
