/*
 * Binds member results to rows that show the result's user within a space context taken from the
 * owning SearchFragment.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultMemberBinder(
    private val searchFragment: SearchFragment
) : ComponentBinder<SearchResultData, SearchResultMemberComponent> {
    override fun canBind(data: SearchResultData): Boolean = data.isMember()

    override fun createComponent(): SearchResultMemberComponent = SearchResultMemberComponent(SearchResultMemberModel())

    override fun populateComponent(component: SearchResultMemberComponent, data: SearchResultData) {
        component.model.apply {
            memberData = data.user
            // Read anew for every row, so it follows the view model's current space and falls back
            // to the current network for spaces that are not ownable.
            spaceContext = searchFragment.primarySpaceContext
        }
    }
}
