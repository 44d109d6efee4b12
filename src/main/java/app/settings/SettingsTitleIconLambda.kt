/*
 * Builds the leading icon button of a settings title row; the icon and its description depend on
 * whether the screen is primary.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.delayed.NavigationFactoryFunction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

fun SettingsTitleIconLambda(isPrimary: Boolean): @Composable (RowScope) -> Unit = {
    val (icon, copyDescription) = if (isPrimary) {
        R.drawable.ic_arrow_back to MNString.fromStringRes(R.string.action_back)
    } else {
        R.drawable.ic_close to MNString.fromStringRes(R.string.settings_menu_action_close)
    }
    IconButtonComponent(IconButtonModel(icon, copyDescription, IconButtonSize.Small, IconButtonStyle.Default, remember { NavigationFactoryFunction(26) }))
}
