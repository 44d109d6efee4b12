package app.ui.lambdas2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * Adds the subtle fill button theme color as a background to whatever modifier is passed in,
 * keeping earlier modifiers in the chain.
 */
object StreakBackgroundModifier : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        val fillButtonThemeSubtle =
            MNTheme.getColors(composer, 6).fillButtonThemeSubtle
        return modifier.background(fillButtonThemeSubtle)
    }
}
