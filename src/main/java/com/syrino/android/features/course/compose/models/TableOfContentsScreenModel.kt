package com.syrino.android.features.course.compose.models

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
