package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A new chat message shown as a toast: the sender's avatar and name, the message, and a tap action. */
class ChatToastModel : BaseComponentModel<ChatToastModel>() {
    var avatarUrl: String = ""
    var title: MNString = MNString.EMPTY
    var message: MNString = MNString.EMPTY
    /** Opens the conversation; run on a tap. */
    var onToastClick: MNAction? = null

    override fun onComponentClicked() {
        if (isEnabled) onToastClick?.run()
    }
}
