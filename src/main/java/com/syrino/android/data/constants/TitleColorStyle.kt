package com.syrino.android.data.constants

/**
 * How a title is colored: DEFAULT* use the app's text colors, THEME* the network's theme, CUSTOM*
 * a color chosen by the caller on a light or dark background.
 */
enum class TitleColorStyle
{
    DEFAULT,
    DEFAULT_LIGHT,
    DEFAULT_DARK,
    DEFAULT_TRANSPARENT,
    THEME,
    THEME_BUTTON,
    CUSTOM_LIGHT,
    CUSTOM_DARK,
}
