package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Turns one kind of list item ([T]) into a component [C]: [canBind] claims the item, [createComponent]
 * builds an empty component for a new row and [populateComponent] fills a (possibly recycled) one.
 */
interface ComponentBinder<T, C : BaseComponent<*, *>> {
    fun canBind(data: T): Boolean
    fun createComponent(): C
    fun populateComponent(component: C, data: T)
}
