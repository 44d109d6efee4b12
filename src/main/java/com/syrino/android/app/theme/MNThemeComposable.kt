@file:JvmName("MNThemeKt")

package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.isDarkMode

/**
 * Provides the app's theme to [content]: light or dark colours with the brand colours of the theme
 * that [themeable] gives (the defaults when it gives none), and the typography, shapes, radii,
 * spaces and elevations. A [contrastMode] forces light or dark whatever [darkTheme] says.
 */
@Composable
fun MNTheme(
    darkTheme: Boolean = isDarkMode,
    themeable: (() -> ThemeData?)? = null,
    typography: MNTypography = MNTypography(),
    shapes: MNShapes = MNShapes(),
    radii: MNRadii = MNRadii(),
    spaces: MNSpaces = MNSpaces(),
    elevation: MNElevation = MNElevation(),
    contrastMode: AppContrastMode? = null,
    colors: MNColors? = null,
    content: @Composable () -> Unit,
) {
    val dark = when (contrastMode) {
        AppContrastMode.LIGHT -> false
        AppContrastMode.DARK -> true
        null -> darkTheme
    }
    val context = LocalContext.current
    val themeColors = themeable?.invoke()?.let { theme ->
        ThemeColors(
            buttonColor = Color(theme.buttonColor.get(context)),
            headerColor = Color(theme.headerColor.get(context)),
            linkColor = Color(theme.linkColor.get(context)),
        )
    } ?: ThemeColors()
    val mnColors = colors ?: if (dark) darkMNColors(themeColors) else lightMNColors(themeColors)
    CompositionLocalProvider(
        LocalMNColors provides mnColors,
        LocalMNTypography provides typography,
        LocalMNShapes provides shapes,
        LocalMNRadii provides radii,
        LocalMNSpaces provides spaces,
        LocalMNElevation provides elevation,
        content = content,
    )
}
