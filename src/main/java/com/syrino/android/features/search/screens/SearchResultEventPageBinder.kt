/*
 * Binds results of type 36 to an event page row and hands the row the result's post and tag data.
 * canBind is a single equality test on the type code, so no other result reaches populateComponent
 * through this binder.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class SearchResultEventPageBinder : ComponentBinder<SearchResultData, SearchResultEventPageComponent> {
  override fun canBind(data : SearchResultData) : Boolean = data.type == 36

  override fun createComponent() : SearchResultEventPageComponent = SearchResultEventPageComponent(SearchResultEventPageModel())

  override fun populateComponent(component : SearchResultEventPageComponent, data : SearchResultData) {
    component.model.apply {
      postData = data.post
      tagTypeData = data.tag
    }
  }
}
