/*
 * Stacks five lesson rows, one for each border variant, so the corner shapes can be compared side
 * by side in one scrollable column. Each row gets its own TableOfContentsItemModel with a distinct
 * id, a title naming its variant and the LESSON type. Every parameter that is not passed keeps the
 * model's default value. The last row adds a fade-out gradient on top of fully rounded borders.
 * Nothing here holds state, so the column looks the same on every recomposition.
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
fun TableOfContentsRoundedBordersLambda() {
    // The column has the same modifier order and spacing as the other table-of-contents samples,
    // so theme background, medium padding and small gaps between rows match across them.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.space.medium),
        verticalArrangement = Arrangement.spacedBy(MNTheme.space.small),
        horizontalAlignment = Alignment.Start
    ) {
        // NONE is the baseline variant, so the other four rows can be compared against it.
        val item1 = TableOfContentsItemModel(
            id = 13L,
            title = MNString.fromString("No Rounded Borders"),
            itemType = TableOfContentItemType.LESSON,
            roundedBorders = TableOfContentItemRoundedBorders.NONE
        )
        TableOfContentsItemComponent(model = item1)

        // TOP and BOTTOM are the variants for rows at the start and end of a group, which is why
        // they are shown apart from BOTH.
        val item2 = TableOfContentsItemModel(
            id = 14L,
            title = MNString.fromString("Top Rounded Borders"),
            itemType = TableOfContentItemType.LESSON,
            roundedBorders = TableOfContentItemRoundedBorders.TOP
        )
        TableOfContentsItemComponent(model = item2)

        val item3 = TableOfContentsItemModel(
            id = 15L,
            title = MNString.fromString("Bottom Rounded Borders"),
            itemType = TableOfContentItemType.LESSON,
            roundedBorders = TableOfContentItemRoundedBorders.BOTTOM
        )
        TableOfContentsItemComponent(model = item3)

        // BOTH gives one row rounded on top and bottom, the same setting used for the lone row in
        // the lesson preview sample.
        val item4 = TableOfContentsItemModel(
            id = 16L,
            title = MNString.fromString("Both Rounded Borders"),
            itemType = TableOfContentItemType.LESSON,
            roundedBorders = TableOfContentItemRoundedBorders.BOTH
        )
        TableOfContentsItemComponent(model = item4)

        // This row keeps BOTH borders and also turns on showFadeOutGradient, so any change from
        // the fade is seen against an otherwise identical row.
        val item5 = TableOfContentsItemModel(
            id = 17L,
            title = MNString.fromString("With Bottom Fade Out"),
            itemType = TableOfContentItemType.LESSON,
            roundedBorders = TableOfContentItemRoundedBorders.BOTH,
            showFadeOutGradient = true,
            topGradientColor = MNTheme.colors.fillSelected,
        )
        TableOfContentsItemComponent(model = item5)
    }
}
