/*
 * Holds a settings row's state behind private setters; each setter returns the model, so calls
 * chain. The String overloads wrap their text with MNString.fromString. SettingsLabelComponent
 * reads these fields when it renders and sends taps to signalClick.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A settings row: a [title] with its value or description ([label]) below, an optional icon on
 * the left and a chevron on the right when the row opens something.
 */
class SettingsLabelModel : BaseComponentModel<SettingsLabelModel>()
{
    var title: MNString = MNString.EMPTY
        private set
    var label: MNString = MNString.EMPTY
        private set
    @DrawableRes
    var leftIcon: Int = 0
        private set
    @ColorRes
    var leftIconColor: Int? = null
        private set
    var hasChevron: Boolean = false
        private set
    var onClickHandler: MNConsumer<SettingsLabelModel>? = null
        private set

    fun setTitle(title: MNString): SettingsLabelModel = apply { this.title = title }

    fun setTitle(title: String): SettingsLabelModel = setTitle(MNString.fromString(title))

    fun setLabel(label: MNString): SettingsLabelModel = apply { this.label = label }

    fun setLabel(label: String): SettingsLabelModel = setLabel(MNString.fromString(label))

    fun setLeftIcon(@DrawableRes icon: Int): SettingsLabelModel = apply { leftIcon = icon }

    fun setLeftIconColor(@ColorRes color: Int?): SettingsLabelModel = apply { leftIconColor = color }

    /**
     * Only turns the chevron on; no setter clears it.
     */
    fun setIconChevron(): SettingsLabelModel = apply { hasChevron = true }

    fun setOnClickHandler(handler: MNConsumer<SettingsLabelModel>?): SettingsLabelModel = apply { onClickHandler = handler }

    fun signalClick()
    {
        // Does nothing when the model is disabled or busy or has no handler; otherwise the handler
        // gets this model.
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
