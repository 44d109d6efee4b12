/*
 * Shows two collapsible section rows whose expand icon really toggles, one starting collapsed and
 * one starting expanded. Each row owns a remembered Boolean state. On each composition that state
 * is read into isExpanded, and the row's onExpandItemClicked lambda flips it. Writing the state
 * triggers recomposition, which rebuilds the model with the new flag and passes it again to
 * TableOfContentsItemComponent.
 */
package app.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemType

@Composable
fun TableOfContentsSectionStatesLambda() {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.space.medium),
        verticalArrangement = Arrangement.spacedBy(MNTheme.space.small),
        horizontalAlignment = Alignment.Start
    ) {
        // remember keeps the flag across recompositions; without it the flag would reset to false
        // on every redraw and the toggle would never stick.
        var expanded1 by remember { mutableStateOf(false) }
        // The title is a fixed string, so it names only the starting state; after a tap it no
        // longer matches what the row shows.
        val item1 = TableOfContentsItemModel(
            id = 11L,
            title = MNString.fromString("Section with Expand (Collapsed)"),
            itemType = TableOfContentItemType.SECTION,
            showExpandIcon = true,
            isExpanded = expanded1,
            onExpandItemClicked = { expanded1 = !expanded1 }
        )
        TableOfContentsItemComponent(model = item1)

        // This row starts at true, so the first toggle collapses it. For example, two taps take it
        // from true to false and back to true.
        var expanded2 by remember { mutableStateOf(true) }
        val item2 = TableOfContentsItemModel(
            id = 12L,
            title = MNString.fromString("Section with Expand (Expanded)"),
            itemType = TableOfContentItemType.SECTION,
            showExpandIcon = true,
            isExpanded = expanded2,
            onExpandItemClicked = { expanded2 = !expanded2 }
        )
        // Each row reads and writes only its own flag, so toggling one section leaves the other
        // unchanged.
        TableOfContentsItemComponent(model = item2)
    }
}
