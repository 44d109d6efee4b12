package com.syrino.android.ui.components.todo.base

/**
 * State shared by every view component model: busy, enabled and dirty flags. Components bound to
 * the model are told about each change so they can re-render, show a spinner or disable their view.
 */
open class BaseComponentModel<T> {

    /** Receives the model's state changes; implemented by [BaseComponent]. */
    interface Observer {
        fun onModelDirty()
        fun onModelBusyChanged(busy: Boolean)
        fun onModelEnableChanged(enabled: Boolean)
        fun onModelPropertyChanged(property: String)
        fun onModelFocusRequested()
    }

    private val observers = mutableListOf<Observer>()

    var isBusy: Boolean = false
        private set
    var isEnabled: Boolean = true
        private set
    var isDirty: Boolean = false
        private set

    @Suppress("UNCHECKED_CAST")
    protected val self: T get() = this as T

    fun addObserver(observer: Observer) {
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /**
     * Marks the model changed and asks every bound component to render and populate again. With
     * [notify] false the flag is only raised; the next render picks the change up.
     */
    @JvmOverloads
    fun markDirty(notify: Boolean = true): T {
        isDirty = true
        if (notify) {
            observers.toList().forEach { it.onModelDirty() }
        }
        return self
    }

    /** Called by a component once it rendered the current state. */
    fun markClean() {
        isDirty = false
    }

    fun markBusy(): T = setBusy(true)

    fun markIdle(): T = setBusy(false)

    fun setBusy(busy: Boolean): T {
        if (isBusy != busy) {
            isBusy = busy
            observers.toList().forEach { it.onModelBusyChanged(busy) }
        }
        return self
    }

    @JvmOverloads
    fun markEnabled(enabled: Boolean = true): T {
        if (isEnabled != enabled) {
            isEnabled = enabled
            observers.toList().forEach { it.onModelEnableChanged(enabled) }
        }
        return self
    }

    fun markDisabled(): T = markEnabled(false)

    fun notifyPropertyChanged(property: String): T {
        observers.toList().forEach { it.onModelPropertyChanged(property) }
        return self
    }

    fun requestFocus(): T {
        observers.toList().forEach { it.onModelFocusRequested() }
        return self
    }
}
