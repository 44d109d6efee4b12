package com.syrino.android.ui.components.todo.base

/**
 * A component whose content can be anchored left, centre or right; [alignment] is a Gravity
 * value.
 */
interface HorizontalAlignableComponent<C> {
    fun setHorizontalAlignment(alignment: Int): C
}
