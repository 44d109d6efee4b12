package app.search.drilldown

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The single row a space selection list shows when nothing is loaded and no fetch is running:
 * a centred "no results" line.
 */
val SpaceSelectionEmptyItem: @Composable LazyItemScope.() -> Unit = {
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.state_no_results_found),
            color = MNTheme.colors.textSecondary,
        ),
        style = MNTheme.typography.body,
        modifier = Modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing100),
        textAlign = TextAlign.Center,
    )
}
