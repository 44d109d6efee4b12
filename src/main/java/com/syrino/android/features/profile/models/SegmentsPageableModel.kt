/*
 * Holds Segment items for one userId and customFieldId, either loaded forward through a
 * SegmentsPageLoader given this model or replaced wholesale from a list.
 */
package com.syrino.android.features.profile.models

import loaders.SegmentsPageLoader

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

class SegmentsPageableModel(
    val userId: Long,
    val customFieldId: Long
) : ListIndexablePageableModel<Segment>() {

    override val nextPageLoadStrategy = PageLoadStrategy(SegmentsPageLoader(this, null))

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    var page by mutableIntStateOf(1)

    /**
     * Unlike the search model, clear leaves nextPageLoadStrategy untouched.
     */
    override fun clear() {
        super.clear()
        page = 1
    }

    fun replaceAll(newItems: List<Segment>) {
        clear()
        // Runs after clear, so the strategy reports no pages beyond newItems.
        nextPageLoadStrategy.hasMore = false
        this.items.addAll(newItems)
    }
}
