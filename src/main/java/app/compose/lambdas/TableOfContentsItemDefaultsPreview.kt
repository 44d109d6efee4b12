/*
 * Stacks one TableOfContentsItemComponent for each of the four item types (overview, section,
 * lesson, quiz) in a themed, scrollable column, so the default look of each type can be compared
 * side by side in the preview pane.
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

@Preview(showBackground = true)
@Composable
private fun TableOfContentsItemDefaultsPreview() {
    // verticalScroll keeps items reachable if the stack grows taller than the preview. Because
    // background comes before themePadding, the theme colour also fills the padded margin.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .themePadding(),
        verticalArrangement = Arrangement.themeSpacing(),
        horizontalAlignment = Alignment.Start
    ) {
        // This is the only item here that sets roundedBorders, using BOTH. The three below fall
        // back to the model's default borders.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 1,
                title = MNString.fromString("Overview Item (Default)"),
                itemType = TableOfContentItemType.OVERVIEW,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH
            )
        )

        // Ids 1 to 4 are distinct within this preview; every field not passed keeps its model
        // default.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 2,
                title = MNString.fromString("Section Item (Default)"),
                itemType = TableOfContentItemType.SECTION
            )
        )

        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 3,
                title = MNString.fromString("Lesson Item (Default)"),
                itemType = TableOfContentItemType.LESSON
            )
        )

        // This quiz item closes the list; like the section and lesson items, it sets only id,
        // title and type.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 4,
                title = MNString.fromString("Quiz Item (Default)"),
                itemType = TableOfContentItemType.QUIZ
            )
        )
    }
}
