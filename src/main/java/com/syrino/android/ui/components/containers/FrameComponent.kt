/*
 * Holds at most one child component inside the bound frame layout. setContent stores the child and
 * swaps it in at once when this component already has a root view. Otherwise init attaches it
 * later. Render updates the child's height from the model's fillHeight, and populate passes render
 * and populate on to the child once it has a view.
 */
package com.syrino.android.ui.components.containers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A frame holding one component, which can be swapped with [setContent]. */
class FrameComponent(model: FrameModel) : BaseComponent<FrameComponent, FrameModel>(model) {

    /**
     * Null leaves the frame empty.
     */
    var content: BaseComponent<*, *>? = null
        private set

    override fun getLayoutResource(): Int = R.layout.component_frame

    /** Shows [component] in the frame in place of the previous content. */
    fun setContent(component: BaseComponent<*, *>?): FrameComponent = apply {
        content = component
        // Before the root view exists the child is only stored, and onInitializeLayout attaches
        // it.
        if (hasRootView()) attachContent()
    }

    override fun onInitializeLayout(view: View) = attachContent()

    private fun attachContent() {
        val frame = ComponentFrameBinding.bind(rootView).root
        // Clearing first drops the previous child's view, so a null content leaves the frame
        // empty.
        frame.removeAllViews()
        val component = content ?: return
        // A child that already has a view is reused, otherwise its view is created inside this
        // frame.
        val view = if (component.hasRootView()) component.rootView else component.createView(frame.context, frame)
        (view.parent as? ViewGroup)?.removeView(view)
        // fillHeight stretches the child to the frame's height, otherwise it wraps its content.
        val height = if (model.fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    override fun onRenderLayout() {
        // Nothing to resize when there is no child or it has no view yet.
        val view = content?.takeIf { it.hasRootView() }?.rootView ?: return
        // Setting the layout params again makes the view lay out with the new height.
        view.layoutParams = view.layoutParams?.apply {
            height = if (model.fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onPopulateView() {
        // The child's own render and populate run as part of this frame's populate.
        content?.takeIf { it.hasRootView() }?.renderAndPopulate()
    }
}
