/*
 * Binds results of type 31 to a poll row. The post is passed as pollData without any conversion,
 * together with the tag data, into a model created fresh for each component.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultPollBinder : ComponentBinder<SearchResultData, SearchResultPollComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.type == 31

    override fun createComponent(): SearchResultPollComponent = SearchResultPollComponent(SearchResultPollModel())

    override fun populateComponent(component: SearchResultPollComponent, data: SearchResultData) {
        component.model.apply {
            pollData = data.post
            tagTypeData = data.tag
        }
    }
}
