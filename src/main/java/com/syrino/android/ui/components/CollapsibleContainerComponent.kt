package com.syrino.android.ui.components

import android.view.LayoutInflater
import app.callbacks2.UiActionRunner
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [CollapsibleContainerModel]: a tappable header (title, summary while folded, chevron)
 * over the child components, which show only while expanded.
 */
class CollapsibleContainerComponent(model: CollapsibleContainerModel) :
    BaseComponent<CollapsibleContainerComponent, CollapsibleContainerModel>(model) {

    val binding by AutoComponentViewBinding(this, ComponentCollapsibleContainerBinding::bind)

    private val children = mutableListOf<BaseComponent<*, *>>()

    override fun getLayoutResource() = R.layout.component_collapsible_container

    override fun onInitializeLayout(view: View) {
        binding.collapsibleHeader.setOnClickListener { toggleExpansion(!model.isExpanded()) }
        children.forEach { attach(it) }
    }

    override fun onPopulateView() {
        children.forEach { it.renderAndPopulate() }
    }

    /** The header, then the children faded in or out (the first commit's UiActionRunner 25). */
    override fun onRenderLayout() {
        UiActionRunner(this, 25).run()
    }

    /** The header as the model says: title, the summary while folded, the chevron's direction. */
    fun reRenderHeader() {
        binding.collapsibleTitle.setText(model.title)
        binding.collapsibleSummary.setText(model.contentSummary)
        binding.collapsibleSummary.visible(!model.isExpanded() && model.contentSummary.isNotBlank())
        binding.collapsibleChevron.rotation = if (model.isExpanded()) 180f else 0f
    }

    /** Unfolds ([expand]) or folds the section as the user asked, animated and announced. */
    fun toggleExpansion(expand: Boolean): CollapsibleContainerComponent {
        model.setExpanded(expand, animate = true)
        return renderLayout()
    }

    fun addChild(component: BaseComponent<*, *>): CollapsibleContainerComponent {
        children.add(component)
        if (hasRootView()) attach(component)
        return this
    }

    private fun attach(component: BaseComponent<*, *>) {
        val container = binding.expandedContainer
        val view = if (component.hasRootView()) component.rootView
        else component.createView(LayoutInflater.from(container.context), container)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    /** Java callers reach the class through it. */
    companion object
}
