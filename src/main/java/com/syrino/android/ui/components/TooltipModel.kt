package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A speech bubble under a row that points up at one of its parts: [xPosition] is where the arrow
 * sits, in pixels from the row's left edge. It starts hidden; [show] reveals it.
 */
class TooltipModel : BaseComponentModel<TooltipModel>() {

    var text: MNString = MNString.EMPTY
        private set

    var xPosition: Int = 0
        private set

    /** Told when the bubble is tapped (it hides itself first). */
    @set:JvmName("assignOnDismissHandler")
    var onDismissHandler: MNConsumer<TooltipModel>? = null

    init {
        toggleGone(true)
    }

    fun setText(text: MNString): TooltipModel = apply { this.text = text }

    fun setXPosition(x: Int): TooltipModel = apply { xPosition = x }

    fun setOnDismissHandler(handler: MNConsumer<TooltipModel>?): TooltipModel = apply { onDismissHandler = handler }

    fun dismiss() {
        toggleGone(true)
        onDismissHandler?.accept(this)
    }
}
