/*
 * Lays out the spinner preview as a flow row on the surface colour with medium spacing both ways.
 * It is capped at three items per line, so each style's label, light row and dark row share one
 * line.
 */
package app.spinner.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SpinnerLayoutPreview() {
    FlowRow(
        modifier = Modifier
            .background(MNTheme.colors.surface),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spacing.medium),
        maxItemsInEachRow = 3,
    ) {
        SpinnerPreviewContent()
    }
}
