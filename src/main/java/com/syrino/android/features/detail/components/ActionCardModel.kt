package com.syrino.android.features.detail.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A tappable card that starts an action (such as going on to a course's next lesson). While the
 * action runs the card is busy, and a busy or disabled card ignores taps.
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>()
{
    var onClickHandler: MNConsumer<ActionCardModel>? = null

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
