/*
 * Previews a single lesson row with a preview button label, so the button can be seen without the
 * other item states around it.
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
private fun TableOfContentsItemPreviewButtonPreview() {
    // The column keeps the same scroll, background, padding and spacing as the sibling previews,
    // so this row renders under the same conditions even though it is alone.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .themePadding(),
        verticalArrangement = Arrangement.themeSpacing(),
        horizontalAlignment = Alignment.Start
    ) {
        // Only previewButtonLabel differs from a default lesson. Id 10 follows the 8 and 9 used by
        // the thumbnail preview.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 10,
                title = MNString.fromString("Lesson with Preview Button"),
                itemType = TableOfContentItemType.LESSON,
                previewButtonLabel = MNString.fromString("Preview")
            )
        )
    }
}
