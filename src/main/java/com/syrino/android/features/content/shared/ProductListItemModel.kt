package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One product in a list of a bundle's products: the space it gives access to. */
class ProductListItemModel(
    var space: OwnableSpace = OwnableSpace.EMPTY,
) : BaseComponentModel<ProductListItemModel>()
