package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer

/** An on/off switch in a title gutter; a tap flips [isToggled] and tells [onToggleHandler]. */
class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>() {

    var isToggled: Boolean = false
        private set

    var onToggleHandler: MNConsumer<ToggleGutterModel>? = null
        private set

    fun setToggled(toggled: Boolean): ToggleGutterModel = apply { isToggled = toggled }

    fun setOnToggleHandler(handler: MNConsumer<ToggleGutterModel>?): ToggleGutterModel = apply { onToggleHandler = handler }

    /** Flips the switch and tells the handler, unless disabled or busy. */
    fun signalToggle() {
        if (!isEnabled || isBusy) return
        isToggled = !isToggled
        onToggleHandler?.accept(this)
        markDirty()
    }
}
