package com.syrino.android.features.search.models

import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The header shown before anything is searched: a main line, the name of the space being searched
 * (the description is formatted with it) and the style that colours both against the theme.
 */
class SearchInitialStateHeaderModel : BaseComponentModel<SearchInitialStateHeaderModel>() {
    var text: String = ""
    var space: String = ""
    var style: SearchInitialStateHeaderComponentStyle = SearchInitialStateHeaderComponentStyle()
}
