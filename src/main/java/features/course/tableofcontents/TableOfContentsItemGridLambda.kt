/*
 * Renders one table-of-contents entry inside a lazy-grid cell, replacing the model's border shape
 * and fill with values chosen by the grid builder.
 */
package features.course.tableofcontents

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders

/**
 * Helper lambda to render a table of contents item with border in grid layout
 */
class TableOfContentsItemGridLambda(
    private val itemModel: TableOfContentsItemModel,
    private val color: Long
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val borders = TableOfContentItemRoundedBorders.BOTH
        val color = this.color
        // The Long is read as a packed Compose color value, and animateItem needs the grid item
        // scope as its receiver, which is why it is called inside with(scope).
        TableOfContentsItemComponent(
            itemModel.copy(roundedBorders = borders, fill = Color(color.toULong())),
            with(scope) { Modifier.animateItem() }
        )
    }
}
