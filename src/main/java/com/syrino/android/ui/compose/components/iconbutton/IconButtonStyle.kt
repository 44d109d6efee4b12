package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** The icon colour of a plain (unfilled) icon button. */
@Immutable
enum class IconButtonStyle {
    /** The theme's icon colour. */
    Default,

    /** The muted icon colour, for secondary actions. */
    Muted,

    /** Light on a photo or video. */
    OnImage;

    @Composable
    fun iconColor(enabled: Boolean): Color {
        if (!enabled) return MNTheme.colors.textInactive
        return when (this) {
            Default -> MNTheme.colors.icon
            Muted -> MNTheme.colors.iconMuted
            OnImage -> MNTheme.colors.iconOnImage
        }
    }
}
