package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/** Modifier helpers for the compiled preview lambdas. */
object ComposeModifierHelper
{
    /** [modifier] drawn on [theme]'s background colour, the base a preview is laid on. */
    @JvmStatic
    @Composable
    fun themedModifier(theme: MNTheme, modifier: Modifier): Modifier = modifier.background(theme.colors.background)
}
