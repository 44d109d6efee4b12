package com.syrino.android.features.search.models

import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An event search result: the event and the result's type tag. */
class SearchResultEventModel : BaseComponentModel<SearchResultEventModel>() {
    var event: Event = Event(EventData())
    var tagTypeData: TagData = TagData()
}
