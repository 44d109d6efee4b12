package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/** One kind of row of a [PhasedContainerComponent]'s results: a [ComponentBinder] of [T] items. */
class PhasedComponentBinder<T> private constructor(val binder: ComponentBinder<T, BaseComponent<*, *>>) {

    companion object {
        @JvmStatic
        fun <T, C : BaseComponent<*, *>> createFrom(binder: ComponentBinder<T, C>): PhasedComponentBinder<T> {
            @Suppress("UNCHECKED_CAST")
            val inner = binder as ComponentBinder<T, BaseComponent<*, *>>
            // The container asks every binder about every row: one of another item type (hashtags
            // among search results) fails its cast, and so does not claim the row.
            return PhasedComponentBinder(object : ComponentBinder<T, BaseComponent<*, *>> by inner {
                override fun canBind(data: T): Boolean = try { inner.canBind(data) } catch (e: ClassCastException) { false }
            })
        }
    }
}
