package com.syrino.android.features.content.polls.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One choice of a poll being written: the choice (its text is edited in place) and its handlers. */
class PollChoiceModel : BaseComponentModel<PollChoiceModel>()
{
    var choice: ChoiceData = ChoiceData()

    /** Shown while the choice is empty (e.g. "Choice 1"). */
    var hint: String = ""

    /** The text changed; the composer re-checks the draft. */
    var onTextChanged: MNAction? = null

    /** The choice's remove button was tapped. */
    var onRemoveClicked: MNConsumer<PollChoiceModel>? = null

    fun signalTextChanged()
    {
        onTextChanged?.run()
    }

    fun signalRemoveClick()
    {
        if (isEnabled) onRemoveClicked?.accept(this)
    }
}
