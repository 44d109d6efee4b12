package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [ViewComponent]: only the click handler of the wrapped view. */
class ViewComponentModel : BaseComponentModel<ViewComponentModel>() {
    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<ViewComponentModel>? = null

    /** Sets [handler] and redraws, so a view already made takes clicks (or stops taking them). */
    fun setOnClickHandler(handler: MNConsumer<ViewComponentModel>?): ViewComponentModel = apply { onClickHandler = handler; markDirty() }
}
