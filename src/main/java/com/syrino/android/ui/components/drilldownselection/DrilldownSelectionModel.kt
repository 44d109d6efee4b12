package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.ui.components.search.SearchModel

/**
 * A searchable list to pick items from: the search field, the list it filters, the items picked
 * so far, and the rules of picking (one or several, up to [maxSelectionCount], typed-in items or
 * not). [showingSelectedItems] is on while the picked items are listed instead of search results.
 */
class DrilldownSelectionModel(
    val searchModel: SearchModel,
    val pageableModel: SearcheableIndexablePageableModel<*>,
    val canMultiSelect: Boolean = false,
) {
    val selectedItems: SnapshotStateList<DrilldownRendererData> = mutableStateListOf()

    /** 1 or less: no limit. */
    val maxSelectionCount: MutableState<Int> = mutableStateOf(0)

    val allowCustomItems: MutableState<Boolean> = mutableStateOf(false)

    val showingSelectedItems: MutableState<Boolean> = mutableStateOf(false)

    fun isSelected(item: DrilldownRendererData): Boolean = selectedItems.any { it.key == item.key }
}
