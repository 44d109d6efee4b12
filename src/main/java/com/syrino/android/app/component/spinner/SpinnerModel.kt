package com.syrino.android.app.component.spinner

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An indeterminate progress spinner, shown while [isSpinning] (some work is under way). */
class SpinnerModel : BaseComponentModel<SpinnerModel>()
{
    var isSpinning: Boolean = true
        set(value)
        {
            field = value
            markDirty()
        }
}
