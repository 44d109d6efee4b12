/*
 * Draws one bookmark icon, tinted with the theme's icon color and given an empty content
 * description, as an extension on RowScope, so it is invoked from a Row's content.
 */
package app.compose.lambdas2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

object BadgeIconContent {

    @Composable
    operator fun RowScope.invoke() {
      IconComponent(
          model =
          IconModel(
              icon = R.drawable.bookmark_24px,
              color = MNTheme.colors.icon,
              contentDescription = MNString.EMPTY))
    }
  }
