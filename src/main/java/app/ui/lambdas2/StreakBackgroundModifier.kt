/*
 * Supplies a composable function that adds the theme's subtle fill-button colour as a background
 * to the modifier it receives and returns the extended chain.
 */
package app.ui.lambdas2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

object StreakBackgroundModifier : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        val fillButtonThemeSubtle =
            MNTheme.colors.fillButtonThemeSubtle
        return modifier.background(fillButtonThemeSubtle)
    }
}
