/*
 * Previews the table of contents screen driven by four remembered states, whose current values
 * fill the screen model while the callbacks write back into those same states.
 */
package features.course.tableofcontents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.compose.screens.createSampleItems
import com.syrino.android.features.course.compose.screens.sampleCourseProgressModel

import refreshactions.RefreshAction
import callbacks2.ToggleExpandedAction

@Preview
@Composable
private fun TableOfContentsPreview() {
    // Item 2 starts expanded; the kind 1 handler adds an id that is absent and removes one that is
    // present.
    val expandedIdsState = remember { mutableStateOf(setOf(2L)) }
    val itemsState = remember { mutableStateOf(createSampleItems(includeUnreleased = true)) }
    val progressState = remember { mutableStateOf(sampleCourseProgressModel()) }
    val isRefreshingState = remember { mutableStateOf(false) }

    // The model reads each state's value, so any callback that writes a state recomposes the
    // preview with a fresh model; remembering the callbacks keeps the same instances across
    // recompositions.
    TableOfContentsScreen(
        TableOfContentsScreenModel(
            progressModel = progressState.value,
            items = itemsState.value,
            expandedItemIds = expandedIdsState.value,
            isRefreshing = isRefreshingState.value,
            onRefresh = remember { RefreshAction(isRefreshingState, itemsState, 1) },
            onItemClick = remember { TableOfContentsActionHandler(itemsState, 0) },
            onToggleItemExpanded = remember { TableOfContentsActionHandler(expandedIdsState, 1) },
            onToggleExpanded = remember { ToggleExpandedAction(progressState, 5) }
        )
    )
}
