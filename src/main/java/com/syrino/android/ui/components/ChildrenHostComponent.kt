package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponent

/** A component that can hold child components, such as a container. */
interface ChildrenHostComponent {
    fun addChild(component: BaseComponent<*, *>): ChildrenHostComponent
}
