/*
 * Renders a badge's label as small bold text in the theme's on-badge colour. It is called with a
 * RowScope argument that the body never reads.
 */
package app.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Label content of a badge in the person preview.
 */
class BadgeLabelRender(
    private val text: MNString,
) {
    @Composable
    operator fun invoke(p1: RowScope) {
        // The two positional padding arguments give spacing100 horizontally and spacing050
        // vertically.
        TextComponent(
                model = TextModel(
                        text = this.text,
                        color = MNTheme.colors.textOnBadge
                ),
                style = MNTheme.typography.labelSmallBold,
                modifier = Modifier.padding(MNTheme.spaces.spacing100,
                    MNTheme.spaces.spacing050)
        )
    }
}
