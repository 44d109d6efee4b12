package com.syrino.android.features.detail.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A tappable card that starts an action (such as going on to a course's next lesson). While the
 * action runs the card is busy, and a busy or disabled card ignores taps.
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>()
{
    var onClickHandler: MNConsumer<ActionCardModel>? = null

    /** What the card starts (e.g. "Next lesson"). */
    var title: MNString = MNString.EMPTY

    /** What it is started on (e.g. the lesson's name); empty for none. */
    var subtitle: MNString = MNString.EMPTY

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
