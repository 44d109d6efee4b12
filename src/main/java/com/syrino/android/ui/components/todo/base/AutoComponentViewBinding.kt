package com.syrino.android.ui.components.todo.base

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the component's root view lazily with [factory] and keeps the binding until the component
 * gets a new root view, which is bound again on the next read.
 */
class AutoComponentViewBinding<T : Any>(
    private val component: BaseComponent<*, *>,
    private val factory: (View) -> T,
) : ReadOnlyProperty<Any?, T> {

    private var boundView: View? = null

    /** The binding of the current root view; one set from outside counts for the current root. */
    var binding: T? = null
        set(value) {
            field = value
            boundView = if (value != null && component.hasRootView()) component.rootView else null
        }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    val value: T get() {
        val root = component.rootView
        val current = binding
        if (current != null && boundView === root) return current
        return factory(root).also { binding = it }
    }
}
