package com.syrino.android.features.settings.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A settings switch with a title and a description. The click handler gets the model after the
 * flip, so [isToggled] is already the new state.
 */
class SettingsSwitchModel : BaseComponentModel<SettingsSwitchModel>()
{
    var title: String = ""
        private set
    var description: String = ""
        private set
    var isToggled: Boolean = false
        private set
    var onClickHandler: MNConsumer<SettingsSwitchModel>? = null
        private set

    fun getToggled(): Boolean = isToggled

    fun setTitle(title: String): SettingsSwitchModel = apply { this.title = title }

    fun setDescription(description: String): SettingsSwitchModel = apply { this.description = description }

    fun setToggled(toggled: Boolean): SettingsSwitchModel = apply { isToggled = toggled }

    fun setOnClickHandler(handler: MNConsumer<SettingsSwitchModel>?): SettingsSwitchModel = apply { onClickHandler = handler }

    /** Flips the switch and reports it; ignored while disabled or busy. */
    fun signalToggle()
    {
        if (!isEnabled || isBusy) return
        isToggled = !isToggled
        onClickHandler?.accept(this)
    }
}
