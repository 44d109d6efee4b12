package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Stand-in for content no component handles yet: a message naming what is missing, and a dismiss
 * action. Once dismissed (gone) the component hides itself.
 */
class UnimplementedModel : BaseComponentModel<UnimplementedModel>() {
    var message: MNString = MNString.EMPTY
    var onDismissClicked: MNAction? = null
    fun signalDismissClick() {
        onDismissClicked?.run()
    }
}
