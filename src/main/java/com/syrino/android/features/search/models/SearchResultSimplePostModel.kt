package com.syrino.android.features.search.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A plain post search result: the raw post, its type tag, and separate actions for a tap on the row
 * and a tap on its image.
 */
class SearchResultSimplePostModel : BaseComponentModel<SearchResultSimplePostModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()
    var callback: MNAction? = null
    var imageCallback: MNAction? = null
}
