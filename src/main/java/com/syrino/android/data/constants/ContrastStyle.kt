package com.syrino.android.data.constants

/**
 * The background a component sits on: DEFAULT follows the app's light or dark mode, THEME uses
 * the network's theme color.
 */
enum class ContrastStyle
{
    DEFAULT,
    LIGHT,
    DARK,
    THEME,
}
