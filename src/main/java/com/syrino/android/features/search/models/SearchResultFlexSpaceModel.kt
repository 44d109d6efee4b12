package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A space search result: the space and the result's type tag. */
class SearchResultFlexSpaceModel : BaseComponentModel<SearchResultFlexSpaceModel>() {
    var flexSpace: FlexSpace = FlexSpace.EMPTY
    var tagTypeData: TagData = TagData()
}
