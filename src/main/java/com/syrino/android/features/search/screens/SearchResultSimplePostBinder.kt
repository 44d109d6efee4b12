/*
 * Binds results of type 30 to a simple post row, filling it with the result's post and tag data
 * and a tap callback. The callback captures the result, reads the post id only when the tap
 * happens, and builds a new PostNavigationBuilder for each tap.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultSimplePostBinder : ComponentBinder<SearchResultData, SearchResultSimplePostComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.type == 30

    override fun createComponent(): SearchResultSimplePostComponent = SearchResultSimplePostComponent(SearchResultSimplePostModel())

    override fun populateComponent(
        component: SearchResultSimplePostComponent,
        data: SearchResultData
    ) {
        component.model.apply {
            postData = data.post
            tagTypeData = data.tag
            // A tap on the row opens the post (a course item in its course), fetched by its id.
            callback = MNAction { PostNavigationBuilder().goToPostId(data.post.id) }
        }
    }
}
