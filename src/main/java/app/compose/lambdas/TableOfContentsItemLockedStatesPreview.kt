/*
 * Previews three lesson rows, each turning on one state flag (locked, completed or current), so
 * their styles can be compared against the default lesson in the column below. The locked and
 * completed rows also pass a scheduling icon resource, while the current row sets rounded borders
 * instead.
 */
package app.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

import themearrangements.themeSpacing
import thememodifiers.themePadding

/**
 * Ids 5 to 7 carry on from the 1 to 4 used by the default-type preview.
 */
@Preview(showBackground = true)
@Composable
private fun TableOfContentsItemLockedStatesPreview() {
    // The column setup matches the other table-of-contents previews: a scroll state, the theme
    // background drawn under the padding, and theme spacing between rows. Items align to the start
    // edge.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .themePadding(),
        verticalArrangement = Arrangement.themeSpacing(),
        horizontalAlignment = Alignment.Start
    ) {
        // Locked lesson
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 5,
                title = MNString.fromString("Lesson Item (Locked)"),
                itemType = TableOfContentItemType.LESSON,
                isLocked = true,
                schedulingIconRes = com.syrino.android.R.drawable.ic_locked
            )
        )

        // Completed lesson
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 6,
                title = MNString.fromString("Lesson Item (Completed)"),
                itemType = TableOfContentItemType.LESSON,
                isCompleted = true,
                schedulingIconRes = 2131231005
            )
        )

        // Current lesson
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 7,
                title = MNString.fromString("Lesson Item (Current)"),
                itemType = TableOfContentItemType.LESSON,
                isCurrent = true,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH
            )
        )
    }
}
