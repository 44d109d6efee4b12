/*
 * Shows one lesson row of the table of contents in a scrollable, themed column, with thumbnail,
 * preview label, expand icon, current marker and rounded borders all switched on at once. The
 * model is built in the composable body and handed straight to TableOfContentsItemComponent. Both
 * callbacks are empty lambdas, so tapping expand or download changes nothing, and isExpanded stays
 * false.
 */
package app.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

@Composable
fun TableOfContentsLessonPreviewLambda() {
    // Background comes before padding in the modifier chain, so the theme color also fills the
    // medium padding around the row; verticalScroll keeps the content reachable when it is taller
    // than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.space.medium),
        verticalArrangement = Arrangement.spacedBy(MNTheme.space.small),
        horizontalAlignment = Alignment.Start
    ) {
        // The model is rebuilt on every recomposition, but every argument is a constant, so each
        // rebuild carries identical values.
        val item = TableOfContentsItemModel(
            id = 18L,
            title = MNString.fromString("Lesson: Thumbnail, Preview, Expand, Current, Rounded"),
            itemType = TableOfContentItemType.LESSON,
            thumbnailUrl = "https://via.placeholder.com/72x48",
            previewItemName = MNString.fromString("Preview"),
            showExpandIcon = true,
            isExpanded = false,
            isCurrent = true,
            roundedBorders = TableOfContentItemRoundedBorders.BOTH,
            onExpandItemClicked = {},
            onDownloadClicked = {}
        )
        // Everything the row shows comes from this single model; there is no state here for the
        // component to change.
        TableOfContentsItemComponent(model = item)
    }
}
