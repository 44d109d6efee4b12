/*
 * Holds a boxed switch's state behind private setters, each returning the model for chaining.
 * Icon, title and description are resource ids, where 0 means unset.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A boxed settings switch with an icon, a title and a description (string resources). The click
 * handler gets the model after the flip.
 */
class SettingsSwitchCardModel : BaseComponentModel<SettingsSwitchCardModel>()
{
    @DrawableRes
    var icon: Int = 0
        private set
    @StringRes
    var title: Int = 0
        private set
    @StringRes
    var description: Int = 0
        private set
    var isToggled: Boolean = false
        private set
    var onClickHandler: MNConsumer<SettingsSwitchCardModel>? = null
        private set

    fun setIcon(@DrawableRes icon: Int): SettingsSwitchCardModel = apply { this.icon = icon }

    fun setTitle(@StringRes title: Int): SettingsSwitchCardModel = apply { this.title = title }

    fun setDescription(@StringRes description: Int): SettingsSwitchCardModel = apply { this.description = description }

    fun setToggled(toggled: Boolean): SettingsSwitchCardModel = apply { isToggled = toggled }

    fun setOnClickHandler(handler: MNConsumer<SettingsSwitchCardModel>?): SettingsSwitchCardModel = apply { onClickHandler = handler }

    fun signalToggle()
    {
        if (!isEnabled || isBusy) return
        // Flips before calling the handler, so the handler reads the new state: false becomes
        // true, and the handler sees true. A disabled or busy model returns before the flip.
        isToggled = !isToggled
        onClickHandler?.accept(this)
    }
}
