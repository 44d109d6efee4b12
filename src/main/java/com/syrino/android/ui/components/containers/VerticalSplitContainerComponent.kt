/*
 * Stacks up to three child components in FrameLayout slots inside a vertical column, laid over a
 * full-size background image in a FrameLayout root. Children attach when the layout is
 * initialized, or at once if set after the view exists. Rendering applies the BOX style and the
 * center overlay; populating loads the image and renders each child.
 */
package com.syrino.android.ui.components.containers

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import coil.load

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Three components stacked vertically (top, center, bottom) over an optional background image. */
class VerticalSplitContainerComponent(model: VerticalSplitContainerModel) :
    BaseComponent<VerticalSplitContainerComponent, VerticalSplitContainerModel>(model) {

    override val layoutResource: Int = 0

    var topComponent: BaseComponent<*, *>? = null
        private set
    var centerComponent: BaseComponent<*, *>? = null
        private set
    var bottomComponent: BaseComponent<*, *>? = null
        private set

    private val slots = arrayOfNulls<FrameLayout>(3)
    /**
     * These are lateinit, so rendering or populating before inflateView throws.
     */
    private lateinit var backgroundImage: ImageView
    private lateinit var centerOverlay: View

    /**
     * replace sees the previous component before the field is overwritten. Here replace does not
     * re-render afterwards.
     */
    fun setTopComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent =
        apply { replace(topComponent, component, 0); topComponent = component }

    fun setCenterComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent =
        apply { replace(centerComponent, component, 1); centerComponent = component }

    fun setBottomComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent =
        apply { replace(bottomComponent, component, 2); bottomComponent = component }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (i in 0..2) slots[i] = FrameLayout(context).also { column.addView(it, LinearLayout.LayoutParams(match, wrap)) }
        centerOverlay = View(context).apply { visibility = View.GONE }
        // The overlay fills the center slot and starts hidden.
        slots[1]?.addView(centerOverlay, FrameLayout.LayoutParams(match, match))
        backgroundImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(match, wrap)
            // Added first, the image draws behind the column and matches the root's height, which
            // the column sets.
            addView(backgroundImage, FrameLayout.LayoutParams(match, match))
            addView(column, FrameLayout.LayoutParams(match, wrap))
        }
    }

    override fun onInitializeLayout(view: View) {
        listOf(topComponent, centerComponent, bottomComponent).forEachIndexed { i, c -> c?.let { attach(it, i) } }
    }

    override fun onRenderLayout() {
        val root = rootView as FrameLayout
        val context = root.context
        // BOX draws rounded corners, the model's fill and a thin border; clipToOutline keeps the
        // children inside the rounded edge.
        if (model.style == VerticalSplitContainerModel.Style.BOX) {
            root.background = GradientDrawable().apply {
                cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
                setColor(model.backgroundColor.get(context))
                setStroke(resolveDimen(R.dimen.border_width_small), MNColor.borderColor.get(context))
            }
            root.clipToOutline = true
        } else {
            // Other styles clear the background and the clipping, so switching away from BOX
            // leaves no trace.
            root.background = null
            root.clipToOutline = false
        }
        centerOverlay.setBackgroundColor(MNColor.black_alpha30.get(context))
        centerOverlay.visibility = if (model.isCenterOverlayOn) View.VISIBLE else View.GONE
        // bringToFront makes the overlay the last child of the center slot, so it draws over the
        // attached component.
        centerOverlay.bringToFront()
    }

    override fun onPopulateView() {
        // A blank URL clears any image loaded before and hides the view.
        if (model.backgroundImageUrl.isBlank()) {
            backgroundImage.setImageDrawable(null)
            backgroundImage.visibility = View.GONE
        } else {
            backgroundImage.visibility = View.VISIBLE
            backgroundImage.load(model.backgroundImageUrl)
        }
        listOf(topComponent, centerComponent, bottomComponent).forEach { it?.renderAndPopulate() }
    }

    private fun replace(old: BaseComponent<*, *>?, new: BaseComponent<*, *>?, index: Int) {
        // Before the view exists, nothing is swapped; onInitializeLayout attaches whatever the
        // setters stored.
        if (!hasRootView() || old === new) return
        if (old != null && old.hasRootView()) slots[index]?.removeView(old.rootView)
        if (new != null) attach(new, index)
    }

    private fun attach(component: BaseComponent<*, *>, index: Int) {
        val slot = slots[index] ?: return
        val view = if (component.hasRootView()) component.rootView
        else component.createView(LayoutInflater.from(slot.context), slot)
        (view.parent as? ViewGroup)?.removeView(view)
        // Index 0 puts the component beneath the overlay in the center slot.
        slot.addView(view, 0)
        component.applyPendingSpacing()
    }
}
