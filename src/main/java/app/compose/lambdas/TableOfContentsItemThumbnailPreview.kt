/*
 * Shows two lesson rows whose titles name the thumbnail and completed-overlay cases. Both models
 * pass only id, title and type, so every other field, isCompleted included, comes from
 * TableOfContentsItemModel's defaults.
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
import com.syrino.android.features.course.constants.TableOfContentItemType

import themearrangements.themeSpacing
import thememodifiers.themePadding

@Preview(showBackground = true)
@Composable
private fun TableOfContentsItemThumbnailPreview() {
    // The scroll state, theme background, padding and spacing match the other table-of-contents
    // previews.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .themePadding(),
        verticalArrangement = Arrangement.themeSpacing(),
        horizontalAlignment = Alignment.Start
    ) {
        // The trailing comma after itemType is allowed in Kotlin argument lists and has no effect.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 8,
                title = MNString.fromString("Lesson with Thumbnail"),
                itemType = TableOfContentItemType.LESSON,
            )
        )

        // This row differs from the one above only in id and title.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 9,
                title = MNString.fromString("Completed Lesson with Thumbnail (Overlay)"),
                itemType = TableOfContentItemType.LESSON,
            )
        )
    }
}
