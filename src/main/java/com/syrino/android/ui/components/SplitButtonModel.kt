package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Texts of a two-part button: the left (dismiss) and right (confirm) action. */
class SplitButtonModel : BaseComponentModel<SplitButtonModel>() {
    var leftActionText: String = ""
        private set
    var rightActionText: String = ""
        private set

    fun setLeftActionText(text: String): SplitButtonModel = apply { leftActionText = text }

    fun setRightActionText(text: String): SplitButtonModel = apply { rightActionText = text }
}
