package com.syrino.android.features.content.posts.global.components

import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.ui.components.search.SearchModel

/**
 * Picking the space a new post goes to: the search field, the spaces that match it, and what
 * happens with the chosen one.
 */
class SpaceSelectionModel(
    val onSpaceSelected: (Tag) -> Unit,
    val searchModel: SearchModel = SearchModel(),
    val pageableModel: GlobalCreationSpacesPageableModel = GlobalCreationSpacesPageableModel(),
)
