/*
 * Fills a composable row with the fixed label "MORE ACTIVITY", drawn in the theme's inverted text
 * color with its bold medium label typography.
 */
package app.ui.bindings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

object PillButtonContentLambda {
  @Composable
  operator fun invoke(scope: RowScope) {
    TextComponent(TextModel(
        "MORE ACTIVITY".toMNString(),
        color = MNTheme.colors.textInverted
    ), MNTheme.typography.labelMediumBold
    )
  }
}
