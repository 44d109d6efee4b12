package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The Compose colour set of one rendering (light or dark) with the network or space theme
 * applied; made by [lightMNColors] / [darkMNColors] and read through MNTheme.colors.
 */
@Immutable
data class MNColors(
    val isDark: Boolean,
    val theme: ThemeColors,
    val background: Color,
    val surface: Color,
    val foreground: Color,
    val foregroundSecondary: Color,
    val text: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textInverted: Color,
    val textInactive: Color,
    val textWarning: Color,
    val textOnWarning: Color,
    val textOnCaution: Color,
    val textOnBadge: Color,
    val icon: Color,
    val iconMuted: Color,
    val iconOnImage: Color,
    val fill: Color,
    val fillSecondary: Color,
    val fillInverted: Color,
    val fillSelected: Color,
    val fillWarning: Color,
    val fillCaution: Color,
    val fillSuccess: Color,
    val fillOnImageEmphasis: Color,
    val border: Color,
    val grey1: Color,
) {
    /** The theme's button colour, used for filled buttons and progress. */
    val fillButtonTheme: Color
        get() = theme.buttonColor

    /** A light wash of the theme's button colour, behind content that belongs to the theme. */
    val fillButtonThemeSubtle: Color
        get() = theme.buttonColor.copy(alpha = 0.12f)
}
