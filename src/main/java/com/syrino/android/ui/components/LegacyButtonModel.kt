package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A button's title and click handler. The handler receives this model; the button ignores taps
 * while the model is busy or disabled (busy/idle/enabled come from the base model).
 */
class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>() {
    var title: MNString = MNString.EMPTY
        private set

    /** Sets the button's height and text size. */
    var size: ButtonSize = ButtonSize.LARGE
        @JvmName("assignSize") set

    /** Drawn before the title; null draws none. */
    @DrawableRes
    var iconRes: Int? = null
    var iconSize: IconSize = IconSize.SIZE_16

    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<LegacyButtonModel>? = null

    fun setTitle(title: String): LegacyButtonModel = apply { this.title = MNString.fromString(title) }

    fun setTitle(@StringRes titleRes: Int): LegacyButtonModel = apply { title = MNString.fromStringRes(titleRes) }

    fun setTitle(title: MNString): LegacyButtonModel = apply { this.title = title }

    fun setSize(size: ButtonSize): LegacyButtonModel = apply { this.size = size }

    fun setOnClickHandler(handler: MNConsumer<LegacyButtonModel>?): LegacyButtonModel = apply { onClickHandler = handler }

    /** Runs the click handler unless the button is busy or disabled. */
    fun signalClick() {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
