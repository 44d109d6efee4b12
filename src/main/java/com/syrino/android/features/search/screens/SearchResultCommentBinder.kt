/*
 * Binds results for which isComment is true to a comment row, passing the result's comment and tag
 * data into the SearchResultCommentModel that createComponent builds.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultCommentBinder : ComponentBinder<SearchResultData, SearchResultCommentComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.isComment()

    override fun createComponent(): SearchResultCommentComponent = SearchResultCommentComponent(SearchResultCommentModel())

    override fun populateComponent(component: SearchResultCommentComponent, data: SearchResultData) {
        // Both fields are overwritten on each populate, so a component that is populated again
        // shows only the latest result.
        component.model.apply {
            commentData = data.comment
            tagTypeData = data.tag
        }
    }
}
