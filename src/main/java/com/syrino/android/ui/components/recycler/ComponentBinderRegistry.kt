/*
 * Keeps binders in registration order, where each binder's position is its type ID. An item is
 * matched by asking each binder in turn whether it can bind it, and the first binder that accepts
 * it wins.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

interface ComponentBinderRegistry<T>
{
    val binders: MutableList<ComponentBinder<T, BaseComponent<*, *>>>

    fun clear()
    {
        binders.clear()
    }

    fun findBinder(data: T): ComponentBinder<T, BaseComponent<*, *>>?
    {
        return binders.firstOrNull { it.canBind(data) }
    }

    fun findBinderIndex(data: T): Int
    {
        // With two accepting binders at 1 and 3, this returns 1.
        binders.forEachIndexed { index, componentBinder ->
            if (componentBinder.canBind(data)) return index
        }

        // No binder accepts this data
        return -1
    }

    operator fun get(index: Int): ComponentBinder<T, BaseComponent<*, *>>
    {
        return binders[index]
    }

    fun getCount(): Int
    {
        return binders.size
    }

    fun <C : BaseComponent<*, *>> register(binder: ComponentBinder<T, C>)
    {
        // The ID is read before adding, so the first binder gets 0 and the second gets 1.
        val typeId = binders.size
        Timber.d("Registering Component Binder \"$binder\" as Type ID $typeId")
        binders.add(binder as ComponentBinder<T, BaseComponent<*, *>>)
    }
}
