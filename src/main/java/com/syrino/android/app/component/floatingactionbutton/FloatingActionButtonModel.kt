package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A round floating button showing [iconRes]; a tap hands the model to [onClick] (for example to
 * open the creation screen).
 */
class FloatingActionButtonModel(
    @DrawableRes iconRes: Int = 0,
    var onClick: MNConsumer<FloatingActionButtonModel>? = null,
) : BaseComponentModel<FloatingActionButtonModel>() {

    @DrawableRes
    var iconRes: Int = iconRes
        private set

    /** Shows another icon and redraws the button. */
    fun withIcon(@DrawableRes res: Int): FloatingActionButtonModel {
        iconRes = res
        markDirty()
        return this
    }

    fun withClickHandler(handler: MNConsumer<FloatingActionButtonModel>?): FloatingActionButtonModel {
        onClick = handler
        return this
    }

    override fun onComponentClicked() {
        onClick?.accept(this)
    }
}
