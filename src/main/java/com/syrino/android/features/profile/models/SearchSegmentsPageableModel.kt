/*
 * Pages forward through Segment items for one customFieldId while holding an observable search
 * term; a SearchSegmentsPageLoader given this model drives loading, and previous-page loading is
 * disabled.
 */
package com.syrino.android.features.profile.models

import loaders.SearchSegmentsPageLoader

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.models.generic.ListIndexablePageableModel

class SearchSegmentsPageableModel(
    val customFieldId: Long
) : ListIndexablePageableModel<Segment>(), SearcheableIndexablePageableModel<Segment> {

    override var searchTerm by mutableStateOf("")

    override val nextPageLoadStrategy = PageLoadStrategy(SearchSegmentsPageLoader(this, null))

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    var page by mutableIntStateOf(1)

    /**
     * Empties items through the base class, returns page to 1 and clears the next-page strategy,
     * so loading restarts from the first page.
     */
    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    /**
     * A segment's id as a string identifies each item.
     */
    override fun getItemId(item: Segment): String = item.id.toString()
}
