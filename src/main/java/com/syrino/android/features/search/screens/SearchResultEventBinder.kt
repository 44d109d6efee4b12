/*
 * Binds results with type code 33 to an event row and also hands over the result's tag data.
 * populateComponent casts the result's post to EventData and wraps it in an Event, so it depends
 * on canBind admitting only results whose post is event data.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.Event
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultEventBinder : ComponentBinder<SearchResultData, SearchResultEventComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.type == 33

    override fun createComponent(): SearchResultEventComponent = SearchResultEventComponent(SearchResultEventModel())

    override fun populateComponent(component: SearchResultEventComponent, data: SearchResultData) {
        component.model.apply {
            event = Event(data.post as EventData)
            tagTypeData = data.tag
        }
    }
}
