package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A button that shows how far something has come (a course's completed lessons, say) under its
 * label, and runs a long job with a spinner while busy. With [actions] a tap offers them in a
 * dialog; without, it tells [onClickHandler].
 */
class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>() {

    var text: MNString = MNString.EMPTY
        private set

    /** Done so far, 0 to [maxProgress]. */
    var progress: Int = 0
        private set

    var maxProgress: Int = 100
        private set

    /** Whether the bar under the label shows. */
    var isProgressVisible: Boolean = true
        private set

    val actions: MutableList<ActionWithTitle> = mutableListOf()

    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<ProgressButtonModel>? = null

    val isComplete: Boolean get() = progress >= maxProgress

    fun setText(text: MNString): ProgressButtonModel = apply { this.text = text }

    fun setProgress(progress: Int, max: Int = maxProgress): ProgressButtonModel = apply {
        maxProgress = max.coerceAtLeast(1)
        this.progress = progress.coerceIn(0, maxProgress)
    }

    fun setProgressVisible(visible: Boolean): ProgressButtonModel = apply { isProgressVisible = visible }

    fun setActions(actions: List<ActionWithTitle>): ProgressButtonModel = apply {
        this.actions.clear()
        this.actions.addAll(actions)
    }

    fun hasActions(): Boolean = actions.isNotEmpty()

    fun setOnClickHandler(handler: MNConsumer<ProgressButtonModel>?): ProgressButtonModel = apply { onClickHandler = handler }

    /** Passes a tap to the handler unless the button is busy or disabled. */
    fun signalClick() {
        if (isBusy || !isEnabled) return
        onClickHandler?.accept(this)
    }
}
