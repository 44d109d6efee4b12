/*
 * Binds search results whose numeric type is 32 to an article row and rejects every other type in
 * canBind. The row receives the result's post and tag data, with both fields overwritten each time
 * populateComponent runs.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultArticleBinder : ComponentBinder<SearchResultData, SearchResultArticleComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.type == 32

    override fun createComponent(): SearchResultArticleComponent = SearchResultArticleComponent(SearchResultArticleModel())

    override fun populateComponent(component: SearchResultArticleComponent, data: SearchResultData) {
        component.model.apply {
            postData = data.post
            tagTypeData = data.tag
        }
    }
}
