/*
 * Binds results for which isFlexSpace is true to a flex space row, converting the result with
 * toSpace and passing its tag data along.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultFlexSpaceBinder : ComponentBinder<SearchResultData, SearchResultFlexSpaceComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.isFlexSpace()

    override fun createComponent(): SearchResultFlexSpaceComponent = SearchResultFlexSpaceComponent(SearchResultFlexSpaceModel())

    override fun populateComponent(
        component: SearchResultFlexSpaceComponent,
        data: SearchResultData
    ) {
        component.model.apply {
            // When toSpace returns anything that is not a FlexSpace, null included, the row gets
            // FlexSpace.EMPTY.
            flexSpace = (data.toSpace() as? FlexSpace) ?: FlexSpace.EMPTY
            tagTypeData = data.tag
        }
    }
}
