package com.syrino.android.ui.components.subcomponent.title

import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Applies the gutter model's start and end margins to the item's root view. */
internal fun BaseComponent<*, out BaseGutterModel<*>>.applyGutterMargins() {
    val params = rootView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    model.leftMarginRes?.let { params.marginStart = resolveDimen(it) }
    model.rightMarginRes?.let { params.marginEnd = resolveDimen(it) }
    rootView.layoutParams = params
}
