package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import themecolors.bodyTextColor
import themecolors.headingTextColor

/** Theme colours for callers that pass the theme as a value. */
object ComposeHelpers {

    /** The colour of running text in [theme]. */
    @Composable
    fun bodyTextColor(theme: MNTheme): Color = theme.bodyTextColor()

    /** The colour of titles in [theme]. */
    @Composable
    fun titleTextColor(theme: MNTheme): Color = theme.headingTextColor()
}
