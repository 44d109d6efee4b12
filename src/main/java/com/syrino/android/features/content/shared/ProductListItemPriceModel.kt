package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The prices of a product: one on the left and, when the product has a second way to pay, one
 * on the right with "or" between. A blank price is not shown.
 */
class ProductListItemPriceModel(
    var leftPrice: String = "",
    var rightPrice: String = "",
    var showLineDivider: Boolean = false,
) : BaseComponentModel<ProductListItemPriceModel>()
{
    fun hasLeftPrice(): Boolean = leftPrice.isNotBlank()

    fun hasRightPrice(): Boolean = rightPrice.isNotBlank()
}
