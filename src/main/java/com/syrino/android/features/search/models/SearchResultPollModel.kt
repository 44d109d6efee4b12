package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A poll search result: the poll's post and the result's type tag. */
class SearchResultPollModel : BaseComponentModel<SearchResultPollModel>() {
    var pollData: PostData = PostData()
    var tagTypeData: TagData = TagData()
}
