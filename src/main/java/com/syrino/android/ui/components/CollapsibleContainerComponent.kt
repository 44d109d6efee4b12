package com.syrino.android.ui.components

import android.transition.Fade
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.alterPaddingRes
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

    override fun onRenderLayout() {
        reRenderHeader()
        if (model.pendingExpandCollapseAnimation) model.signalExpansionEvent()
        // The transition starts before padding and visibility change, so they fade.
        TransitionManager.beginDelayedTransition(binding.expandedContainer, Fade())
        val padding = if (model.isExpanded()) R.dimen.unit_6 else R.dimen.unit_3_5
        rootView.alterPaddingRes(top = padding, bottom = padding)
        binding.expandedContainer.visible(model.isExpanded())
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
        container.addView(view)
    }

    /** Java callers reach the class through it. */
    companion object
}
