/*
 * Binds results of type 35 to a space page row, copying the post and tag data into the row's
 * model. Unlike the flex space binder, it keeps the post as it is rather than converting the
 * result to a space.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultSpacePageBinder : ComponentBinder<SearchResultData, SearchResultSpacePageComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.type == 35

    override fun createComponent(): SearchResultSpacePageComponent = SearchResultSpacePageComponent(SearchResultSpacePageModel())

    override fun populateComponent(
        component: SearchResultSpacePageComponent,
        data: SearchResultData
    ) {
        component.model.apply {
            postData = data.post
            tagTypeData = data.tag
        }
    }
}
