/*
 * Builds the title text slot of a settings title row.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.common.ComposeHelpers
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The title is drawn in heading5 type with the title colour on a single line. A longer title ends
 * in an ellipsis instead of wrapping.
 */
fun SettingsTitleTextLambda(title: MNString): @Composable (RowScope) -> Unit = {
    TextComponent(TextModel(text = title, color = ComposeHelpers.titleTextColor(MNTheme), maxLines = 1, truncationMode = TextOverflow.Ellipsis), MNTheme.typography.heading5)
}
