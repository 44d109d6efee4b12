package com.syrino.android.features.invite.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The signed-in user's ambassador level badge. A tap opens the level list (through
 * [ActionResultConsumer] mode 24) unless a screen sets its own handler or turns clicks off.
 */
class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {
    /** Width and height of the badge; null keeps the layout's own size. */
    var size: MNDimen? = null
    var isClickable: Boolean = true
    var onClickHandler: MNConsumer<RewardStatusModel>? = ActionResultConsumer(24)

    fun setOnClickHandler(handler: MNConsumer<RewardStatusModel>?): RewardStatusModel {
        onClickHandler = handler
        return this
    }

    fun signalClick() {
        if (isClickable) onClickHandler?.accept(this)
    }
}
