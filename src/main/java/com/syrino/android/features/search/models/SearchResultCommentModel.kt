package com.syrino.android.features.search.models

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A comment search result: the raw comment and the result's type tag; the component formats them. */
class SearchResultCommentModel : BaseComponentModel<SearchResultCommentModel>() {
    var commentData: CommentData = CommentData()
    var tagTypeData: TagData = TagData()
}
