package com.syrino.android.features.search.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A space page search result: the raw post, its type tag, the row's action and the action of a tap
 * on the type badge.
 */
class SearchResultSpacePageModel : BaseComponentModel<SearchResultSpacePageModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()
    var callback: MNAction? = null
    var tagTypeCallback: MNAction? = null
}
