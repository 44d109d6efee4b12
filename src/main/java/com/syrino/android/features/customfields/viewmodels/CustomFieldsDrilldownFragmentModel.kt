package com.syrino.android.features.customfields.viewmodels

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.SearchSegmentsPageableModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The answers picked for a dropdown custom field: the field's segments ([options], every answer
 * the field offers), of which at most [CustomField.maxResponses] may be picked (one for a
 * single-select field).
 */
class CustomFieldsDrilldownFragmentModel(val customField: CustomField) :
    BaseComposeFragmentModel<CustomFieldsDrilldownFragmentModel>()
{
    class Factory(private val customField: CustomField) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CustomFieldsDrilldownFragmentModel(customField) as T
    }

    /** The field's segments to pick from (the field's own segments are only the member's answers). */
    val options = SearchSegmentsPageableModel(customField.id)

    /** The ids of the picked segments, in the order picked; the member's answers are picked at first. */
    val selectedSegmentIds = mutableStateListOf(*customField.segments.items.map { it.id }.toTypedArray())

    private val maxPicks: Int
        get() = customField.maxResponses.coerceAtLeast(1)

    fun isSelected(segmentId: Long): Boolean = segmentId in selectedSegmentIds

    /** Picks or drops [segmentId]; a single-answer field swaps its pick, a full one drops the oldest. */
    fun toggle(segmentId: Long)
    {
        if (selectedSegmentIds.remove(segmentId)) return
        if (maxPicks == 1) selectedSegmentIds.clear()
        else if (selectedSegmentIds.size >= maxPicks) selectedSegmentIds.removeAt(0)
        selectedSegmentIds.add(segmentId)
    }
}
