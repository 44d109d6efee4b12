package com.syrino.android.features.course.compose.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel

/** The key of the table of contents row at an index: [keySelector] of its index and item. */
class TableOfContentsItemsKeyLambda(
    private val keySelector: (Any?, Any?) -> Any?,
    private val items: List<TableOfContentsItemModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(index, items[index]) ?: items[index].id
}

/** The content type of a table of contents row: none, so every row may reuse any other's slot. */
class TableOfContentsItemsTypeLambda(
    private val items: List<TableOfContentsItemModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/**
 * One row of the table of contents as a list: the item at the index, with the corners and the gap
 * above it worked out from its neighbours in [visibleItems] (as TableOfContentsScreen's list does);
 * [spacing] (dp) is that gap.
 */
class TableOfContentsItemsContentLambda(
    private val items: List<TableOfContentsItemModel>,
    private val visibleItems: List<TableOfContentsItemModel>,
    private val screenModel: TableOfContentsScreenModel,
    private val spacing: Float,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val decorations = calculateItemDecorations(
            item = item,
            index = index,
            visibleItems = visibleItems,
            allItems = screenModel.allItems,
            hasProgress = screenModel.courseProgressModel != null
        )
        TableOfContentsItemComponent(
            model = item.copy(roundedBorders = decorations.borders, fill = MNTheme.colors.fill),
            modifier = with(scope) { Modifier.animateItem() }
                .then(if (decorations.needsTopPadding) Modifier.padding(top = spacing.dp) else Modifier)
        )
    }
}
