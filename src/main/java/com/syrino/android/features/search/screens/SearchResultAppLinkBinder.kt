/*
 * Binds results for which isAppLink is true to an app link row, copying the result's appLink data
 * into a freshly built model.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultAppLinkBinder : ComponentBinder<SearchResultData, SearchResultAppLinkComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.isAppLink()

    override fun createComponent(): SearchResultAppLinkComponent = SearchResultAppLinkComponent(SearchResultAppLinkModel())

    override fun populateComponent(component: SearchResultAppLinkComponent, data: SearchResultData) {
        // Only appLink is copied; the result's tag is not passed to the row.
        component.model.appLinkData = data.appLink
    }
}
