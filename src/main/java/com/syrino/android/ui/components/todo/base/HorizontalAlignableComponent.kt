package com.syrino.android.ui.components.todo.base

/** A component whose content can be anchored left (0), centre (1) or right (2). */
interface HorizontalAlignableComponent<C> {
    fun setHorizontalAlignment(alignment: Int): C
}
