package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.ui.components.todo.base.BaseComponent

/** A component that shows nothing: a zero-height view, used where a slot must hold some component. */
class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model) {

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        View(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
