/*
 * Handles callbacks from the feed filter screen, choosing the behaviour from the mode given at
 * construction. Mode 0 takes the sort from the selected checkbox. Any mode other than 0 or 1
 * copies every filter checkbox into the fragment's feedFilter and sets filtersChanged. Mode 1
 * commits: it saves changed filters, applies the sort to a space feed query and navigates back.
 * Modes 0 and 2+ only edit fragment state, and mode 1 reads that state, so the commit uses
 * whatever those calls left behind.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel

import java.io.Serializable

class FeedQueryActions(
    private val fragment: FeedQueryFragment,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (mode) {
            0 -> {
                val group = obj as CheckboxGroup
                // With no selection the previous sort is kept. A selected checkbox whose dataTag
                // is null sets the sort to null.
                if (group.hasSelection()) {
                    val checkBoxModel = group.selectedCheckbox!!.model as CheckBoxModel
                    val queryEntryData = checkBoxModel.dataTag as FeedQueryEntryData?
                    fragment.feedFilter.sort = queryEntryData
                }
                fragment.updateFloatingBadge()
            }
            1 -> {
                val it = obj as TextGutterModel
                // The stored filter is written only after a filter checkbox changed something, so
                // a sort-only change skips this call.
                if (fragment.filtersChanged) {
                    val filters = fragment.space.id
                    val sort = fragment.secondarySpace
                    val type = sort.id
                    val filters2 = fragment.feedFilter.feedQueryEntries
                    // Receives the space id, the secondary space's id and the current filter
                    // entries, in that order.
                    Feed.updateSpaceFeedFilter(
                        filters,
                        type,
                        filters2
                    )
                }
                val feedQuery = fragment.feedInstance.query
                val sort2 = fragment.feedFilter.sort
                // For any other query type the sort is not applied and the collection is not
                // marked stale.
                if (feedQuery is SpaceFeedQuery) {
                    feedQuery.updateSort(sort2)
                    fragment.feedInstance.signalCollectionStale()
                }
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                val group2 = obj as CheckboxGroup
                group2.allCheckboxes.forEach { checkbox ->
                    val checkBoxModel = checkbox.model as CheckBoxModel
                    val queryEntryData = checkBoxModel.dataTag as FeedQueryEntryData?
                    if (queryEntryData != null) {
                        if ((checkbox.model as CheckBoxModel).isChecked) {
                            fragment.feedFilter.addFilter(queryEntryData)
                        } else {
                            fragment.feedFilter.removeFilter(queryEntryData.id)
                        }
                    }
                }
                fragment.updateFloatingBadge()
                if (!fragment.filtersChanged) {
                    fragment.filtersChanged = true
                }
            }
        }
    }
}
