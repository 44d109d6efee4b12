package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A vertical stack of child components drawn on the background, border and corners of its
 * [ContainerModel]. [Style] picks the preset padding and elevation; CUSTOM leaves both to the
 * caller.
 */
class ContainerComponent(model: ContainerModel) : BaseComponent<ContainerComponent, ContainerModel>(model),
    ChildrenHostComponent {

    enum class Style {
        /** No padding, no rounding: a plain grouping of children. */
        NONE,
        /** Rounded, padded card. */
        CARD,
        /** Padded box with the model's corners. */
        BOX,
        /** Padding and shape come only from the caller. */
        CUSTOM,
    }

    private val children = mutableListOf<BaseComponent<*, *>>()
    /** The preset in force; assigning it re-lays the container out like [setStyle]. */
    @set:JvmName("assignStyle")
    var style: Style = Style.NONE
        set(value) {
            field = value
            renderLayout()
        }
    private var fullWidth = false

    /** Built in code: a vertical LinearLayout holds the children. */
    override val layoutResource: Int = 0

    private val container: LinearLayout get() = rootView as LinearLayout

    val childCount: Int get() = children.size

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {
        // Children added before the view existed are attached now, in order.
        children.forEach { attach(it, -1) }
    }

    override fun onRenderLayout() {
        val view = container
        val context = viewContext
        when (style) {
            Style.CARD, Style.BOX -> {
                val padding = resolveDimen(R.dimen.margin_16)
                view.setPadding(padding, padding, padding, padding)
            }
            Style.NONE -> view.setPadding(0, 0, 0, 0)
            Style.CUSTOM -> Unit
        }

        val background = GradientDrawable()
        background.setColor(model.backgroundColor.get(context))
        if (style != Style.NONE) {
            background.cornerRadius = context.resources.getDimension(model.cornersRadius)
        }
        model.borderWidth?.let { background.setStroke(resolveDimen(it), model.borderColor.get(context)) }
        view.background = background
        view.clipToOutline = model.clipComponents

        val params = view.layoutParams
        if (params != null) {
            if (fullWidth) params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = when {
                model.matchParentHeight -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> model.fixedHeight?.let { it.get(context) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.layoutParams = params
        }
        view.minimumHeight = model.minimumHeight?.get(context) ?: 0
    }

    override fun onPopulateView() {
        // Only a container with a handler takes taps, so the others leave them to their parents.
        if (model.onClickHandler != null) attachViewClickListener(container)
        children.forEach { it.renderAndPopulate() }
    }

    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)
        children.forEach { it.model.markEnabled(enabled) }
    }

    /** Spans the parent's whole width whatever the layout params it was given. */
    fun setAsFullWidth(): ContainerComponent {
        fullWidth = true
        return renderLayout()
    }

    fun setStyle(style: Style): ContainerComponent {
        this.style = style
        return this
    }

    override fun addChild(component: BaseComponent<*, *>): ContainerComponent {
        children.remove(component)
        children.add(component)
        if (hasRootView()) attach(component, -1)
        return this
    }

    /** Same as [addChild]. */
    fun addComponent(component: BaseComponent<*, *>): ContainerComponent = addChild(component)

    fun getChildAt(index: Int): BaseComponent<*, *> = children[index]

    fun removeChild(component: BaseComponent<*, *>): ContainerComponent {
        if (children.remove(component) && hasRootView() && component.hasRootView()) {
            container.removeView(component.rootView)
        }
        return this
    }

    /** Puts [replacement] where [original] was; without [original] it is appended. */
    fun replaceChild(original: BaseComponent<*, *>, replacement: BaseComponent<*, *>): ContainerComponent {
        val index = children.indexOf(original)
        if (index < 0) return addChild(replacement)
        val viewIndex = if (hasRootView() && original.hasRootView()) container.indexOfChild(original.rootView) else -1
        removeChild(original)
        children.add(index, replacement)
        if (hasRootView()) attach(replacement, viewIndex)
        return this
    }

    fun clearChildren(): ContainerComponent {
        children.clear()
        if (hasRootView()) container.removeAllViews()
        return this
    }

    /**
     * Drops what a reused container drew behind its children for an earlier card: the background
     * image, its tint colour and the icon overlay.
     */
    fun clearBackgroundComponents(): ContainerComponent {
        model.clearBackgroundImageUrl().clearBackgroundImageColor().clearIconOverlay()
        return this
    }

    /** Clears only when there is something to clear, so an empty container is not re-laid out. */
    fun smartClear(): ContainerComponent {
        if (children.isNotEmpty() || (hasRootView() && container.childCount > 0)) clearChildren()
        return this
    }

    private fun attach(component: BaseComponent<*, *>, index: Int) {
        val parent = container
        val view = if (component.hasRootView()) component.rootView
        else component.createView(LayoutInflater.from(parent.context), parent)
        (view.parent as? ViewGroup)?.removeView(view)
        if (index in 0..parent.childCount) parent.addView(view, index) else parent.addView(view)
        component.applyPendingSpacing()
    }

    companion object {
        @JvmStatic
        fun create(): ContainerComponent = ContainerComponent(ContainerModel().setTransparentColor())

        @JvmStatic
        fun createBox(): ContainerComponent =
            ContainerComponent(ContainerModel().setLightColor(true)).setStyle(Style.BOX)

        /** A rounded card whose children bring their own margins (an event's info card: its top row spans the card). */
        @JvmStatic
        fun createCard(): ContainerComponent =
            ContainerComponent(ContainerModel().setSurfaceColor(true)).setStyle(Style.CUSTOM)

        @JvmStatic
        fun createWhiteCard(): ContainerComponent =
            ContainerComponent(ContainerModel().setWhiteColor(true)).setStyle(Style.CARD)
    }
}
