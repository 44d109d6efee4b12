package com.syrino.android.data.models

import java.io.Serializable

/**
 * A category offered when creating a community. value starts as the category's name and holds
 * the user's own text for a custom category.
 */
class SelectableCategory(val category: String) : Serializable
{
    var value: String = category
    var isSelected: Boolean = false

    val isCustom: Boolean get() = value != category
}
