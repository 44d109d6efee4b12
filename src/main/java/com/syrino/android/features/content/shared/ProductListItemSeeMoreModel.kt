package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The see-all button under a space's products; it takes the colours of [space]'s theme. */
class ProductListItemSeeMoreModel(
    var space: OwnableSpace = OwnableSpace.EMPTY,
) : BaseComponentModel<ProductListItemSeeMoreModel>()
