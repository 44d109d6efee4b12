package com.syrino.android.ui.components.todo.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A component made of child components stacked vertically in a LinearLayout root. Children are
 * added in [onSetupComponents] (called once the root exists) or later with [addComponent].
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    BaseComponent<C, M>(model) {

    private val children = mutableListOf<BaseComponent<*, *>>()

    /** The composite builds its root in code, so it has no layout file. */
    override val layoutResource: Int = 0

    val components: List<BaseComponent<*, *>> get() = children

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = onComponentViewAttached()
                override fun onViewDetachedFromWindow(v: View) = onComponentViewDetached()
            })
        }

    override fun onInitializeLayout(view: View) {
        onSetupComponents()
    }

    abstract fun onSetupComponents()

    open fun onComponentViewAttached() {}

    open fun onComponentViewDetached() {}

    /** Appends [component]'s view (created now if needed) to the root; adding it twice moves it to the end. */
    fun addComponent(component: BaseComponent<*, *>): C {
        val root = rootView as ViewGroup
        val view = if (component.hasRootView()) component.rootView else component.createView(LayoutInflater.from(root.context), root)
        (view.parent as? ViewGroup)?.removeView(view)
        children.remove(component)
        children.add(component)
        root.addView(view)
        component.applyPendingSpacing()
        return self
    }

    fun removeComponent(component: BaseComponent<*, *>): C {
        if (children.remove(component) && component.hasRootView()) {
            (rootView as ViewGroup).removeView(component.rootView)
        }
        return self
    }

    /** Same as [removeAllComponents]. */
    fun clearAllComponents(): C = removeAllComponents()

    fun removeAllComponents(): C {
        children.clear()
        (rootView as ViewGroup).removeAllViews()
        return self
    }

    override fun onShowSpinner(busy: Boolean) {}

    companion object {
        /** Raised by a callback when a composite's action ran, so its host can tell it was used. */
        @JvmStatic
        var actionInvoked: Boolean = false
    }
}
