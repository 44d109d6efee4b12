package com.syrino.android.features.search.models

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A result that links to a page of the app (e.g. settings): its title and the link it opens. */
class SearchResultAppLinkModel : BaseComponentModel<SearchResultAppLinkModel>() {
    var appLinkData: EmbeddedLinkData = EmbeddedLinkData()
}
