package com.syrino.android.features.chat.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The empty state of the conversation list; its button (start a new chat) reports taps through
 * [onClickHandler].
 */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>() {

    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<ConversationsListEmptyModel>? = null

    fun setOnClickHandler(handler: MNConsumer<ConversationsListEmptyModel>?): ConversationsListEmptyModel =
        apply { onClickHandler = handler }

    /** Runs the click handler unless the model is busy or disabled. */
    fun signalClick() {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
