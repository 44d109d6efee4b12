package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import accordion.AccordionCallback
import app.callbacks2.DispatchAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A section with a header that opens and closes the children under it. A subclass gives the
 * header view and the children; [mode] says whether the children slide open
 * ([MODE_ANIMATED], [MODE_ANIMATED_COLLAPSIBLE]) or show at once, and whether a second header
 * tap closes them again.
 */
abstract class AccordionHostComponent(model: BaseComponentModel<*>) :
    BaseComponent<AccordionHostComponent, BaseComponentModel<*>>(model) {

    var mode: Int = MODE_STATIC

    @JvmField
    var expanded: Boolean = false

    @JvmField
    var expandCallback: MNConsumer<AccordionHostComponent>? = null

    @JvmField
    var collapseCallback: MNConsumer<AccordionHostComponent>? = null

    lateinit var headerContainer: FrameLayout
        private set

    /** Holds the children's views while open. */
    lateinit var childContainer: LinearLayout
        private set

    override val layoutResource: Int = 0

    protected abstract fun createHeaderView(parent: ViewGroup): View

    /** The components shown while open, made anew on every opening. */
    protected abstract fun createChildren(): List<BaseComponent<*, *>>

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        headerContainer = FrameLayout(context)
        childContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(headerContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(childContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View) {
        headerContainer.addView(createHeaderView(headerContainer))
        headerContainer.setOnClickListener { toggle() }
        childContainer.gone()
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        if (expanded && childContainer.childCount == 0) {
            createChildren().forEach { child ->
                val view = if (child.hasRootView()) child.rootView else child.createView(childContainer.context, childContainer)
                (view.parent as? ViewGroup)?.removeView(view)
                childContainer.addView(view)
                child.renderAndPopulate()
            }
        }
    }

    fun isCollapsible(): Boolean = mode == MODE_STATIC_COLLAPSIBLE || mode == MODE_ANIMATED_COLLAPSIBLE

    fun toggle() {
        if (!expanded) expand(null) else if (isCollapsible()) collapse(null)
    }

    /** Opens the section; [onShown] runs once the children show ([DispatchAction] kind 16). */
    fun expand(onShown: AccordionCallback?) {
        if (expanded) return
        expanded = true
        MNCallback.safeInvoke(expandCallback, this)
        DispatchAction(this, onShown, 16).run()
    }

    /** Closes the section: the children's views are dropped before the callbacks run. */
    fun collapse(onHidden: AccordionCallback?) {
        if (!expanded) return
        clearChildrenViews()
        expanded = false
        childContainer.gone()
        MNCallback.safeInvoke(collapseCallback, this)
        MNCallback.safeInvoke(onHidden)
    }

    fun clearChildrenViews() {
        childContainer.removeAllViews()
    }

    companion object {
        const val MODE_STATIC = 0
        const val MODE_ANIMATED = 1
        const val MODE_STATIC_COLLAPSIBLE = 2
        const val MODE_ANIMATED_COLLAPSIBLE = 3
    }
}
