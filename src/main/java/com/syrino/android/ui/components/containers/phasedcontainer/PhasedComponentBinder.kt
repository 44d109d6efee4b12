package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/** One kind of row of a [PhasedContainerComponent]'s results: a [ComponentBinder] of [T] items. */
class PhasedComponentBinder<T> private constructor(val binder: ComponentBinder<T, BaseComponent<*, *>>) {

    companion object {
        @JvmStatic
        fun <T, C : BaseComponent<*, *>> createFrom(binder: ComponentBinder<T, C>): PhasedComponentBinder<T> {
            @Suppress("UNCHECKED_CAST")
            return PhasedComponentBinder(binder as ComponentBinder<T, BaseComponent<*, *>>)
        }
    }
}
