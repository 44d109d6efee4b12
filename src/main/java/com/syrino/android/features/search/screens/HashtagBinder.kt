/*
 * Turns highlighted hashtag data into hashtag rows for search results: canBind admits only
 * non-empty data, createComponent builds a blank row, and populateComponent fills in its text and
 * click handler.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.ui.components.recycler.ComponentBinder

class HashtagBinder(
    private val searchFragment : SearchFragment
) : ComponentBinder<HighlightedHashtagData, HashtagListItemComponent> {
    override fun canBind(data : HighlightedHashtagData) : Boolean = data.isNotEmpty()

    override fun createComponent(): HashtagListItemComponent {
        return HashtagListItemComponent(HashtagListItemModel())
    }

    override fun populateComponent(component : HashtagListItemComponent, data : HighlightedHashtagData) {
        component.model.apply {
            hashtagText = data.text
            // The handler is read from the fragment's view model each time a row is populated, so
            // every row gets whatever handler is set at that moment.
            onHashtagListItemClickedHandler = searchFragment.viewModel.hashtagSelectedHandler
        }
    }
}
