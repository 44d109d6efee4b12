package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The control under the membership status that gives up joining the bundle: its [text] and tap handler. */
class CancelProgressModel : BaseComponentModel<CancelProgressModel>()
{
    var text: MNString = MNString.EMPTY
    var onClickHandler: MNConsumer<CancelProgressModel>? = null

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
