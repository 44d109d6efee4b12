/*
 * Builds the optional primary button slot of a settings title row.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * The label is turned into a String during composition. If that string is null or blank, or
 * onClick is null, nothing is emitted and the row shows no button.
 */
fun SettingsTitleButtonLambda(label: MNString?, onClick: (Function0<Unit>)?): @Composable (RowScope) -> Unit = {
    val str = label?.get()
    if (str.isNotBlankOrNull() && onClick != null) {
        // The button uses the medium primary style and passes the caller's click handler on
        // unchanged.
        SimpleButtonComponent(SimpleButtonModel(text = str!!, onClick = onClick), SimplePrimaryButtonStyle(SimpleButtonSize.Medium))
    }
}
