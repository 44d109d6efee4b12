package com.syrino.android.ui.components.todo.base

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ThemeData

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
        fun onModelVisibilityChanged() {}
    }

    private val observers = mutableListOf<Observer>()

    /** Told each change of the busy flag, for callers that wait for a model to become idle. */
    private val onBusyHandlers = mutableListOf<MNConsumer<Boolean>>()

    var isBusy: Boolean = false
        private set
    var isEnabled: Boolean = true
        private set
    var isDirty: Boolean = false
        private set

    @Suppress("UNCHECKED_CAST")
    protected val self: T get() = this as T

    /** Free slot for the caller's own data, e.g. the item a recycled row shows. */
    var dataTag: Any? = null
        @JvmName("assignDataTag") set

    /** The theme the component paints with; the fallback theme until one is set. */
    var themeContext: ThemeData = ThemeData()
        @JvmName("assignThemeContext") set

    /** Gone takes no space; hidden keeps its space but draws nothing. */
    var isGone: Boolean = false
        private set
    var isHidden: Boolean = false
        private set
    val isVisible: Boolean get() = !isGone && !isHidden

    /** Takes the colours of [space]'s theme. */
    fun setThemeContext(space: OwnableSpace): T = setThemeContext(space.theme)

    fun setThemeContext(theme: ThemeData): T {
        themeContext = theme
        return self
    }

    @JvmOverloads
    fun toggleGone(gone: Boolean = true): T = setVisibility(gone, isHidden)

    @JvmOverloads
    fun toggleHidden(hidden: Boolean = true): T = setVisibility(isGone, hidden)

    /** Visible clears both gone and hidden; not visible makes the component gone. */
    @JvmOverloads
    fun toggleVisible(visible: Boolean = true): T = if (visible) setVisibility(false, false) else setVisibility(true, isHidden)

    fun gone(): T = toggleGone(true)

    fun visible(): T = toggleVisible(true)

    fun show(): T = toggleVisible(true)

    private fun setVisibility(gone: Boolean, hidden: Boolean): T {
        if (gone != isGone || hidden != isHidden) {
            isGone = gone
            isHidden = hidden
            observers.toList().forEach { it.onModelVisibilityChanged() }
        }
        return self
    }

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

    @JvmOverloads
    fun markBusy(busy: Boolean = true): T = setBusy(busy)

    fun markIdle(): T = setBusy(false)

    fun setBusy(busy: Boolean): T {
        if (isBusy != busy) {
            isBusy = busy
            observers.toList().forEach { it.onModelBusyChanged(busy) }
            onBusyHandlers.toList().forEach { it.accept(busy) }
        }
        return self
    }

    fun addOnBusyHandler(handler: MNConsumer<Boolean>): T {
        onBusyHandlers.add(handler)
        return self
    }

    fun removeOnBusyHandler(handler: MNConsumer<Boolean>): T {
        onBusyHandlers.remove(handler)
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

    /** A tap on the component's view (see BaseComponent.dispatchClicked); models with a click handler run it. */
    open fun onComponentClicked() {}
}
