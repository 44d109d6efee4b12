package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A card previewing an item (a space, a checklist step): title, text (plain or HTML), a small
 * image, and, once the item is done, struck-through faded text.
 */
class ItemPreviewCardModel : BaseComponentModel<ItemPreviewCardModel>()
{
    var title: String = ""

    var contentText: String = ""

    var contentHtmlText: String = ""

    var imageUrl: String = ""

    /** The item is done: its text is struck through and faded. */
    var isChecked: Boolean = false

    var onClickHandler: MNConsumer<ItemPreviewCardModel>? = null

    fun hasContentText(): Boolean = contentText.isNotBlank()

    fun hasContentHtmlText(): Boolean = contentHtmlText.isNotBlank()

    val shouldStrikethrough: Boolean
        get() = isChecked

    val alphaFactor: Float
        get() = if (isChecked) 0.5f else 1f

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
