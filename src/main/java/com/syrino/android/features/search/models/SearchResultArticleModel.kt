package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An article search result: the raw post and the result's type tag; the component formats them. */
class SearchResultArticleModel : BaseComponentModel<SearchResultArticleModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()
}
