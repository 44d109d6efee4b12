package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A titled on/off switch. [onToggleHandler] receives the model after a flip, so [isToggled] is
 * already the new state; a tap on the title goes to [onTitleClickHandler].
 */
class SwitchModel : BaseComponentModel<SwitchModel>() {
    var title: String = ""
        private set
    var isToggled: Boolean = false
        private set

    @set:JvmName("assignOnToggleHandler")
    var onToggleHandler: MNConsumer<SwitchModel>? = null
    @set:JvmName("assignOnTitleClickHandler")
    var onTitleClickHandler: MNConsumer<SwitchModel>? = null

    fun setTitle(title: String): SwitchModel = apply { this.title = title }

    fun setToggled(toggled: Boolean): SwitchModel = apply { isToggled = toggled }

    fun setOnToggleHandler(handler: MNConsumer<SwitchModel>?): SwitchModel = apply { onToggleHandler = handler }

    fun setOnTitleClickHandler(handler: MNConsumer<SwitchModel>?): SwitchModel = apply { onTitleClickHandler = handler }

    /** Flips the switch and reports it. */
    fun signalToggle() {
        isToggled = !isToggled
        onToggleHandler?.accept(this)
    }

    fun signalTitleClick() {
        onTitleClickHandler?.accept(this)
    }
}
