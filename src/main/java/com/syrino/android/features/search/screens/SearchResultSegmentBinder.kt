/*
 * Binds segment results to segment rows, but canBind rejects those whose segment response type is
 * TAG even when isSegment holds. The row gets a SegmentImpl wrapping the segment, the tag's name
 * as its custom field label, and a click action.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultSegmentBinder : ComponentBinder<SearchResultData, SearchResultSegmentComponent> {
    override fun canBind(data: SearchResultData): Boolean {
        return data.isSegment() && data.segment.responseType != ResponseType.TAG
    }

    override fun createComponent(): SearchResultSegmentComponent = SearchResultSegmentComponent()

    override fun populateComponent(component: SearchResultSegmentComponent, data: SearchResultData) {
        component.model.apply {
            segment = SegmentImpl(data.segment)
            customFieldName = data.tag.name
            // The lambda reads segment from the model when the row is tapped, not when it is
            // populated.
            onClick = { app.image.internal.LegacyConversationRunnable(segment, 14).invoke() }
        }
    }
}
