package com.syrino.android.features.course.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel
import courseprogress.CourseProgressContent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * Main composable for the Table of Contents screen.
 * All state and callbacks are passed via [TableOfContentsScreenModel].
 *
 * Uses [androidx.compose.foundation.lazy.LazyColumn] for list view and a single column
 * [androidx.compose.foundation.lazy.grid.LazyVerticalGrid] for grid view.
 *
 * @param model The complete screen model containing all state and callbacks
 * @param modifier Optional modifier for the root container
 */
@Composable
fun TableOfContentsScreen(
    model: TableOfContentsScreenModel,
    modifier: Modifier = Modifier
) {
    val spacing100 = MNTheme.spaces.spacing050
    // The first item alone decides grid or list mode for the whole screen. An empty allItems gives
    // list mode with a transparent background.
    val isGridView = model.allItems.firstOrNull()?.isGridView ?: false
    val backgroundColor = if (isGridView) MNTheme.colors.background else Color.Transparent

    // Compute visible items based on expanded sections
    // Logic: Show all top-level sections and root items always
    // Show child items only if their parent section is expanded
    // Also attach callbacks to the visible copies
    val visibleItems = remember(
        model.allItems,
        model.expandedSectionIds,
        model.onItemClicked,
        model.onExpandItemClicked
    ) {
        // mapNotNull keeps allItems order and drops hidden entries.
        model.allItems.mapNotNull { item ->
            val isVisible = model.isVisible(item)

            // isExpanded is always rewritten from expandedSectionIds, whatever the incoming model
            // said. calculateItemDecorations reads this value to pick TOP or BOTH borders, so the
            // two must agree.
            if (isVisible) {
                // Attach callbacks to copy
                item.copy(
                    isExpanded = item.id in model.expandedSectionIds,
                    onExpandItemClicked = if (item.itemType == TableOfContentItemType.SECTION && item.showExpandIcon) {
                        { model.onExpandItemClicked(item.id) }
                    } else {
                        // Non-sections and sections without an expand icon get no expand callback
                        // at all, rather than a no-op.
                        null
                    },
                    onItemClicked = { model.onItemClicked(item.id) }
                )
            } else {
                // Returning null here is what removes the hidden child from visibleItems.
                null
            }
        }
    }

    // The background is applied on the outer Box as well as inside each view, so the area behind
    // the refresh indicator matches in grid mode.
    PullToRefreshLayout(
        isRefreshing = model.isLoading,
        onRefresh = model.onRefresh,
        modifier = modifier.background(backgroundColor),
        content = {
            if (isGridView) {
                // Grid View: Single column
                TableOfContentsGridView(
                    model = model,
                    visibleItems = visibleItems,
                    spacing = spacing100,
                    backgroundColor = backgroundColor
                )
            } else {
                // List View: Lazy column
                TableOfContentsListView(
                    model = model,
                    visibleItems = visibleItems,
                    spacing = spacing100,
                    backgroundColor = backgroundColor
                )
            }
        }
    )
}

/**
 * Pull-to-refresh layout wrapper using Compose's PullRefresh API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PullToRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The refreshing flag is passed both here and to the indicator below; both must come from the
    // same isLoading value.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh
    )

    Box(
        modifier = modifier
            .pullRefresh(pullRefreshState)
            .testTag("Table of Contents Pull to Refresh"),
        contentAlignment = Alignment.TopStart
    ) {
        // Content is composed before the indicator so the indicator draws on top of the list.
        content()

        // The indicator is aligned to the top centre of the Box while the content keeps TopStart.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = MNTheme.colors.surface,
            contentColor = MNTheme.colors.theme.buttonColor
        )
    }
}

/**
 * Grid view implementation - single column layout with spacing.
 */
@Composable
private fun TableOfContentsGridView(
    model: TableOfContentsScreenModel,
    visibleItems: List<TableOfContentsItemModel>,
    spacing: Dp,
    backgroundColor: Color
) {
    // Single column layout
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // Keys are item ids, so ids must be unique among visible items; the lazy grid rejects
        // duplicate keys. contentType groups items by item type for composition reuse.
        items(
            items = visibleItems,
            key = { it.id },
            contentType = { it.itemType.name }
        ) { item ->
            // Calculate decorations before rendering
            val decorations = calculateItemDecorations(
                item = item,
                index = visibleItems.indexOf(item),
                visibleItems = visibleItems,
                allItems = model.allItems,
                hasProgress = model.courseProgressModel != null
            )

            // Borders come from the decoration pass, not from the item, and the fill is always
            // overridden with the theme fill.
            TableOfContentsItemComponent(
                model = item.copy(
                    roundedBorders = decorations.borders,
                    fill = MNTheme.colors.fill
                )
            )
        }
    }
}

/**
 * List view implementation - lazy column with data-driven rendering.
 */
@Composable
private fun TableOfContentsListView(
    model: TableOfContentsScreenModel,
    visibleItems: List<TableOfContentsItemModel>,
    spacing: Dp,
    backgroundColor: Color
) {
    // List mode uses the same item ids as keys, which lets animateItem track rows as sections
    // expand and collapse.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .testTag("Table of Contents List"),
        state = rememberLazyListState(),
        contentPadding = PaddingValues(MNTheme.spaces.spacing050),
        content = {
            // The course's progress card comes first when there is one.
            model.courseProgressModel?.let { progress -> item { CourseProgressContent(progress, 2)(this) } }
            itemsIndexed(
                items = visibleItems,
                key = { _, item -> item.id }
            ) { index, item ->
                // Calculate decorations before rendering
                val decorations = calculateItemDecorations(
                    item = item,
                    index = index,
                    visibleItems = visibleItems,
                    allItems = model.allItems,
                    hasProgress = model.courseProgressModel != null
                )

                TableOfContentsItemComponent(
                    model = item.copy(
                        roundedBorders = decorations.borders,
                        fill = MNTheme.colors.fill
                    ),
                    modifier = Modifier.animateItem()
                        .then(
                            if (decorations.needsTopPadding) {
                                // The gap above a new group uses the same spacing value the grid
                                // uses between rows.
                                Modifier.padding(top = spacing)
                            } else {
                                Modifier
                            }
                        )
                )
            }
        }
    )
}

/**
 * Calculates item decorations based on position in list.
 *
 * @param item The current item being rendered
 * @param index Position in the visible items list
 * @param visibleItems All visible items in the list
 * @param allItems All items in the course (including non-visible)
 * @param hasProgress Whether a course progress model is present
 * @return ItemDecorations with border radius and padding logic
 */
internal fun calculateItemDecorations(
    item: TableOfContentsItemModel,
    index: Int,
    visibleItems: List<TableOfContentsItemModel>,
    allItems: List<TableOfContentsItemModel>,
    hasProgress: Boolean
): ItemDecorations {
    // getOrNull yields null at the edges: index 0 has no previous item and the last visible item
    // has no next item.
    val previousItem = visibleItems.getOrNull(index - 1)
    // The next item is taken from visibleItems, so a child of a collapsed section never counts as
    // a neighbour here.
    val nextItem = visibleItems.getOrNull(index + 1)

    // Determine rounded borders
    val borders = when {
        // Section checks come before the indent check, so a section at indent 0 is shaped by its
        // expansion state rather than treated as a standalone root item.
        item.itemType == TableOfContentItemType.SECTION && !item.isExpanded -> {
            // COLLAPSED SECTION = FLOATING CARD → All corners rounded
            TableOfContentItemRoundedBorders.BOTH
        }
        // An expanded section opens a group that its visible children close.
        item.itemType == TableOfContentItemType.SECTION && item.isExpanded -> {
            // EXPANDED SECTION = TOP OF MEGA-CARD → Only top corners rounded
            TableOfContentItemRoundedBorders.TOP
        }
        // Non-section items at indent 0 never fuse with their neighbours.
        item.indentLevel == 0 -> {
            // Standalone root items (not in a section) are always floating cards
            TableOfContentItemRoundedBorders.BOTH
        }
        else -> {
            // Child items: fuse with a following item at the same or deeper level,
            // otherwise round the bottom corners
            when {
                // With the sample data and Section 1 expanded, lesson 3 is followed by lesson 4 at
                // the same level, so it gets NONE. Lesson 4 is followed by section 5 at level 0,
                // so it gets BOTTOM. The last visible item has no next item and always gets
                // BOTTOM.
                nextItem != null && nextItem.indentLevel >= item.indentLevel -> {
                    // More items will follow, be part of fusion
                    TableOfContentItemRoundedBorders.NONE
                }
                else -> {
                    // Last item of the group
                    TableOfContentItemRoundedBorders.BOTTOM
                }
            }
        }
    }

    // Determine if item needs top padding
    // The first item gets padding only when progress is shown
    // Other items with rounded top corners get padding unless they belong to the same group as the previous item
    // Items without rounded top corners never get padding
    val needsTopPadding = when {
        // The first row is padded whenever progress is shown, whatever its borders are.
        index == 0 && hasProgress -> true
        // Only TOP or BOTH borders can start a new visual group. NONE and BOTTOM rows fall to the
        // else branch and are never padded.
        index != 0 && (borders == TableOfContentItemRoundedBorders.TOP ||
            borders == TableOfContentItemRoundedBorders.BOTH) -> {
            if (previousItem != null) {
                // The entry is looked up again in allItems by id; if no entry has that id, the
                // lookup is null and Case 1 below is false, so the item falls through to Case 2.
                val previousItemOriginal = allItems.find { it.id == previousItem.id }

                // Case 1: Previous item is an expanded SECTION that contains the current item
                // → Current item is a CHILD of that section → NO padding (same group!)
                val isCurrentItemChildOfPreviousSection = item.indentLevel > 0 &&
                    previousItem.itemType == TableOfContentItemType.SECTION &&
                    previousItem.isExpanded &&
                    previousItemOriginal?.childItemIds?.contains(item.id) == true

                // Case 2: Both child items are at the same level and have the same parent section
                // → Same group → NO padding
                val bothHaveSameParent = item.indentLevel > 0 &&
                    previousItem.indentLevel == item.indentLevel &&
                    findParentSection(item, allItems)?.id == findParentSection(previousItem, allItems)?.id

                // Only add padding if they're NOT related (different groups)
                !(isCurrentItemChildOfPreviousSection || bothHaveSameParent)
            } else {
                true
            }
        }
        else -> false
    }

    // needsTopPadding is used only by the list view. The grid relies on its fixed spacedBy gap.
    return ItemDecorations(
        borders = borders,
        needsTopPadding = needsTopPadding
    )
}

/**
 * Finds the parent section for a given child item.
 */
private fun findParentSection(
    item: TableOfContentsItemModel,
    allItems: List<TableOfContentsItemModel>
): TableOfContentsItemModel? {
    // Find the closest preceding section at a lower indent level that contains this item
    if (item.indentLevel == 0) return null

    // indexOfFirst returns -1 when the id is absent. Together with index 0, that case returns
    // null, because nothing can precede the item.
    val currentIndex = allItems.indexOfFirst { it.id == item.id }
    if (currentIndex <= 0) return null

    // Search backwards for a section at lower indent level that contains this item as a child
    for (i in (currentIndex - 1) downTo 0) {
        // The search scans backwards, so the closest qualifying section wins when several list the
        // same id.
        val candidate = allItems[i]
        if (candidate.itemType == TableOfContentItemType.SECTION &&
            candidate.indentLevel < item.indentLevel &&
            candidate.childItemIds.contains(item.id)) {
            return candidate
        }
    }

    // Two items that both have no parent section compare equal (null == null) in the same-parent
    // check, and so count as one group.
    return null
}

/**
 * Data class holding decoration instructions for a list item.
 *
 * @param borders Which corners should be rounded
 * @param needsTopPadding Whether to add vertical spacing at the top
 */
internal data class ItemDecorations(
    val borders: TableOfContentItemRoundedBorders,
    val needsTopPadding: Boolean
)

/**
 * Creates a sample course progress model.
 */
private fun sampleCourseProgressModel(): CourseProgressModel = CourseProgressModel(
    MNString.fromString("Current Lesson: Introduction to Composing"),
    MNString.fromString("Section 1"),
    null,
    0.5f,
    true,
    false,
    false,
    true,
    false,
    { },
    MNString.fromString("Reset Progress?"),
    MNString.fromString("Are you sure you want to reset your progress? This cannot be undone."),
    true,
    { }
)

/**
 * Creates sample data for previews and testing.
 *
 * @param isGridView Whether to use grid view thumbnails
 * @return List of sample TableOfContentsItemModel items
 */
fun createSampleItems(isGridView: Boolean): List<TableOfContentsItemModel> = listOf(
    // Overview item
    TableOfContentsItemModel(
        id = 1L,
        title = MNString.fromString("Course Overview"),
        itemType = TableOfContentItemType.OVERVIEW,
        defaultIcon = R.drawable.ic_course_overview,
        isVariantColor1 = true,
        isGridView = isGridView,
        onItemClicked = { /* Handle overview click */ }
    ),
    // Section 1
    TableOfContentsItemModel(
        id = 2L,
        title = MNString.fromString("Section 1: Getting Started"),
        itemType = TableOfContentItemType.SECTION,
        showExpandIcon = true,
        isExpanded = true,
        childItemIds = listOf(3L, 4L),
        isGridView = isGridView,
        onExpandItemClicked = { /* Handle expand */ },
        onItemClicked = { /* Handle section click */ }
    ),
    // Lesson 1.1 (child of Section 1)
    TableOfContentsItemModel(
        id = 3L,
        title = MNString.fromString("Lesson 1.1: Introduction to Compose"),
        itemType = TableOfContentItemType.LESSON,
        thumbnailUrl = if (isGridView) "https://picsum.photos/seed/lesson1/300/200" else null,
        defaultIcon = R.drawable.ic_course_private,
        isCompleted = true,
        isGridView = isGridView,
        indentLevel = 1,
        onItemClicked = { /* Handle lesson click */ }
    ),
    // Lesson 1.2 (child of Section 1)
    TableOfContentsItemModel(
        id = 4L,
        title = MNString.fromString("Lesson 1.2: Basic Composables"),
        itemType = TableOfContentItemType.LESSON,
        thumbnailUrl = if (isGridView) "https://picsum.photos/seed/lesson2/300/200" else null,
        defaultIcon = R.drawable.ic_course_private,
        isGridView = isGridView,
        indentLevel = 1,
        onItemClicked = { /* Handle lesson click */ }
    ),
    // Section 2
    TableOfContentsItemModel(
        id = 5L,
        title = MNString.fromString("Section 2: Advanced Topics"),
        itemType = TableOfContentItemType.SECTION,
        showExpandIcon = true,
        defaultIcon = R.drawable.ic_course_featured,
        isFeatured = true,
        childItemIds = listOf(6L),
        isGridView = isGridView,
        onExpandItemClicked = { /* Handle expand */ },
        onItemClicked = { /* Handle section click */ }
    ),
    // Lesson 2.1 (child of Section 2)
    TableOfContentsItemModel(
        id = 6L,
        title = MNString.fromString("Lesson 2.1: State Management"),
        itemType = TableOfContentItemType.LESSON,
        defaultIcon = R.drawable.ic_course_featured,
        isFeatured = true,
        isGridView = isGridView,
        indentLevel = 1,
        onItemClicked = { /* Handle lesson click */ }
    ),
    // Quiz
    TableOfContentsItemModel(
        id = 7L,
        title = MNString.fromString("Quiz 1: Check Your Knowledge"),
        itemType = TableOfContentItemType.QUIZ,
        thumbnailUrl = if (isGridView) "https://picsum.photos/seed/quiz1/300/200" else null,
        defaultIcon = R.drawable.ic_course_quiz,
        isGridView = isGridView,
        onItemClicked = { /* Handle quiz click */ }
    ),
    // Lesson 1.3 - demonstrates variant colors
    TableOfContentsItemModel(
        id = 8L,
        title = MNString.fromString("Lesson 1.3: Modifiers"),
        itemType = TableOfContentItemType.LESSON,
        thumbnailUrl = if (isGridView) "https://picsum.photos/seed/lesson3/300/200" else null,
        defaultIcon = R.drawable.ic_course_lesson,
        isVariantColor1 = true,
        isGridView = isGridView,
        indentLevel = 1,
        onItemClicked = { /* Handle lesson click */ }
    ),
    // Standalone lesson (not in a section)
    TableOfContentsItemModel(
        id = 9L,
        title = MNString.fromString("Standalone Lesson after Section 2"),
        itemType = TableOfContentItemType.LESSON,
        defaultIcon = R.drawable.ic_course_private,
        isGridView = isGridView,
        onItemClicked = { /* Handle lesson click */ }
    ),
    // Empty section (no children)
    TableOfContentsItemModel(
        id = 10L,
        title = MNString.fromString("Section 3: Empty Section (No Children)"),
        itemType = TableOfContentItemType.SECTION,
        showExpandIcon = true,
        childItemIds = emptyList(),
        isGridView = isGridView,
        onExpandItemClicked = { /* Handle expand */ },
        onItemClicked = { /* Handle section click */ }
    )
)
