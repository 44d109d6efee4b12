package com.syrino.android.app.component.button.toggle

import androidx.annotation.DrawableRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel

/**
 * A button that is on or off: a tap flips [isToggleOn] and tells the toggle handler. The icon
 * follows the state (on, off, or disabled when set).
 */
class ToggleableButtonModel : ButtonModel() {

    var isToggleOn: Boolean = false

    @DrawableRes
    var toggleOnResId: Int = 0

    @DrawableRes
    var toggleOffResId: Int = 0

    @DrawableRes
    var toggleDisabledResId: Int = 0

    var onToggleHandler: MNConsumer<ToggleableButtonModel>? = null

    val hasToggleIcons: Boolean get() = toggleOnResId != 0 && toggleOffResId != 0

    val hasToggleDisabledResId: Boolean get() = toggleDisabledResId != 0

    /** Flips the state unless the button is busy or disabled, then redraws it. */
    fun signalToggle() {
        if (!isEnabled || isBusy) return
        isToggleOn = !isToggleOn
        onToggleHandler?.accept(this)
        markDirty()
    }
}
