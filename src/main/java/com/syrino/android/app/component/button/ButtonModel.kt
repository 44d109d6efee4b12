package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A [ButtonComponent]'s text, optional icon, style and click handler. Taps are ignored while the
 * model is busy or disabled.
 */
open class ButtonModel : BaseComponentModel<ButtonModel>() {
    @set:JvmName("assignButtonText")
    var buttonText: MNString = MNString.EMPTY

    /** The text is HTML (links, bold) rather than plain. */
    var isHtmlText: Boolean = false

    var componentStyle: ButtonComponentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)

    /** Where a wrap-content button sits in its row. */
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.CENTER

    @DrawableRes
    var iconRes: Int? = null

    /** The icon's side of the text. */
    var iconAlignment: HorizontalAlignment = HorizontalAlignment.LEFT

    var onClickHandler: MNConsumer<ButtonModel>? = null

    fun hasIcon(): Boolean = iconRes != null

    fun setButtonText(text: MNString): ButtonModel = apply { buttonText = text }

    /** Whether the button is as wide as its text (at its anchor) rather than its row. */
    var isWrapContentWidth: Boolean = false
        private set

    /** Whether the button is as tall as its text rather than its size's height. */
    var isWrapContentHeight: Boolean = false
        private set

    fun setWrapContentWidth(): ButtonModel = apply { isWrapContentWidth = true }

    fun setWrapContentHeight(): ButtonModel = apply { isWrapContentHeight = true }

    /** Runs the click handler unless the button is busy or disabled. */
    open fun signalClick() {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
