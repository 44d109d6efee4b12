package com.syrino.android.features.course.compose.models

import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * Everything the table of contents screen shows and does: all rows (children of collapsed
 * sections are hidden by the screen), which sections are open, and the taps, by item id.
 */
data class TableOfContentsScreenModel(
    val allItems: List<TableOfContentsItemModel> = emptyList(),
    val expandedSectionIds: Set<Long> = emptySet(),
    val courseProgressModel: CourseProgressModel? = null,
    val courseNoContentModel: CourseNoContentModel? = null,
    val isLoading: Boolean = false,
    val onRefresh: () -> Unit = {},
    val onItemClicked: (Long) -> Unit = {},
    val onExpandItemClicked: (Long) -> Unit = {},
)
{
    /** A row of [allItems] and whether the screen shows it. */
    class FlatItem(val item: TableOfContentsItemModel, val isVisible: Boolean)

    /** [allItems] in order, each with whether it is shown (children of closed sections are not). */
    val flatItemsList: List<FlatItem>
        get() = allItems.map { FlatItem(it, isVisible(it)) }

    /**
     * Top-level rows are always shown; a child only while its parent section is open. Only the
     * closest preceding section that lists the item is checked, not any section above that one.
     */
    fun isVisible(item: TableOfContentsItemModel): Boolean
    {
        if (item.indentLevel == 0) return true
        // Find parent section (closest preceding section at less indent level that lists this item)
        val parent = allItems.findLast { candidate ->
            candidate.itemType == TableOfContentItemType.SECTION &&
                candidate.indentLevel < item.indentLevel &&
                item.id in candidate.childItemIds
        }
        return parent != null && parent.id in expandedSectionIds
    }
}
