package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One space a post can be moved to; a tap hands the row to [onClickHandler]. */
class SpaceListItemModel(val tag: Tag) : BaseComponentModel<SpaceListItemModel>()
{
    var onClickHandler: MNConsumer<SpaceListItemModel>? = null

    override fun onComponentClicked()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
