package com.syrino.android.features.detail.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A card that leads to a neighbouring post (the previous or next one of a post's list): a label
 * saying which, the post's [title], and [onClickHandler] to open it.
 */
class PostNavigationCardModel : BaseComponentModel<PostNavigationCardModel>() {
    var label: MNString = MNString.EMPTY

    var title: MNString = MNString.EMPTY

    var onClickHandler: MNConsumer<PostNavigationCardModel>? = null

    override fun onComponentClicked() {
        onClickHandler?.accept(this)
    }
}
