/*
 * Lays out up to three child components in a horizontal row of FrameLayout slots, with a divider
 * between the center and right slots. Children are attached when the layout is initialized, or at
 * once if a column property is reassigned after the view exists. Each render resets the slot
 * params, hides empty slots, applies the column weights, and styles the divider, padding and
 * background. A custom measure pass shrinks wrap-content columns when a weighted column cannot fit
 * its longest word.
 */
package com.syrino.android.ui.components.containers

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.ceil

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import app.callbacks3.ViewBinderLambda
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * Up to three components side by side (left, center, right). Each column takes the weight its
 * model's column width gives it, or wraps its content at weight 0 (down to its longest word when a
 * weighted column lacks room for its own). Alignments are 0 (start/top), 1 (center) or 2 (end/bottom).
 */
class HorizontalSplitContainerComponent(model: HorizontalSplitContainerModel) :
    BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model),
    HorizontalAlignableComponent<HorizontalSplitContainerComponent> {

    /**
     * 0 because inflateView builds the view tree in code.
     */
    override val layoutResource: Int = 0

    /**
     * The setter stores the new component first, then passes the previous one to replace with slot
     * index 0. The JvmName keeps it from clashing on the JVM with the fluent setLeftComponent.
     */
    var leftComponent: BaseComponent<*, *>? = null
        @JvmName("assignLeftComponent") set(value) = field.let { old -> field = value; replace(old, value, 0) }
    var centerComponent: BaseComponent<*, *>? = null
        @JvmName("assignCenterComponent") set(value) = field.let { old -> field = value; replace(old, value, 1) }
    var rightComponent: BaseComponent<*, *>? = null
        @JvmName("assignRightComponent") set(value) = field.let { old -> field = value; replace(old, value, 2) }

    /**
     * Setting it re-renders at once: 0 is top, 1 center, 2 bottom, and any other value falls back
     * to top.
     */
    var verticalAlignment: Int = 0
        @JvmName("assignVerticalAlignment") set(value) { field = value; renderLayout() }
    /**
     * Only setHorizontalAlignment changes it, and that re-renders. It sets the row gravity: 0
     * start, 1 center, 2 end, any other value start.
     */
    var horizontalAlignment: Int = 0
        private set

    /** When true the root view gets no click listener; children handle their own taps. */
    var skipAttachingClickListeners: Boolean = false

    /**
     * Index 0 is left, 1 center, 2 right. All three stay null until inflateView runs, so attach
     * quietly does nothing before then.
     */
    private val slots = arrayOfNulls<FrameLayout>(3)
    private var divider: View? = null

    fun setLeftComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { leftComponent = component }

    fun setCenterComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { centerComponent = component }

    fun setRightComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { rightComponent = component }

    /** Shows [component] alone: the center and right columns are emptied. */
    fun setLeftComponentOnly(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply {
        // With a root view, each assignment goes through replace, which can re-render up to three
        // times.
        centerComponent = null
        rightComponent = null
        leftComponent = component
    }

    fun clearComponentAndViews(): HorizontalSplitContainerComponent = apply {
        leftComponent = null
        centerComponent = null
        rightComponent = null
        // The property setters remove only their own components' views; this also empties anything
        // else left in the slots.
        slots.forEach { it?.removeAllViews() }
    }

    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent = apply { verticalAlignment = alignment }

    override fun setHorizontalAlignment(alignment: Int): HorizontalSplitContainerComponent = apply {
        horizontalAlignment = alignment
        renderLayout()
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val row = object : LinearLayout(context) {
            // A weighted column too narrow for its longest word takes room from the columns at their own width,
            // which then break between words too.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                // Only slots that take part in layout count. A column is weighted when its
                // LinearLayout weight is above 0, as applyWeight sets it.
                val (weighted, own) = slots.filterNotNull().filter { it.visibility != View.GONE }.partition { (it.layoutParams as LayoutParams).weight > 0f }
                // If there is no wrap column to take room from, or every weighted column already
                // fits its longest word, the first measurement stands.
                if (own.isEmpty() || weighted.all { it.measuredWidth >= leastWidth(it) }) return
                // Example: in a 300px row, a wrap column measured at 220px leaves a weighted
                // column 80px, but its longest word needs 120px. If the wrap column's own least
                // width is 150px, it is pinned to 150px and the weighted column gets 150px.
                own.forEach { it.layoutParams.width = leastWidth(it).coerceAtMost(it.measuredWidth) }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                // Restores WRAP_CONTENT so the next measure starts from natural widths; setting
                // the width field directly requests no new layout.
                own.forEach { it.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }.apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        for (i in 0..2) {
            // The divider is added just before the right slot, so the child order is left, center,
            // divider, right. The divider is 1px wide and as tall as the row.
            if (i == 2) {
                divider = View(context).also { row.addView(it, LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)) }
            }
            slots[i] = FrameLayout(context).also { row.addView(it) }
        }
        return row
    }

    /** The least width [view] takes when its texts break only between words. */
    private fun leastWidth(view: View): Int = view.paddingLeft + view.paddingRight + when (view) {
        is TextView -> (view.transformationMethod?.getTransformation(view.text, view) ?: view.text).split(' ', '\n').maxOf { ceil(view.paint.measureText(it.toString())).toInt() }
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.filter { it.visibility != View.GONE }.maxOfOrNull { leastWidth(it) } ?: 0
        else -> view.measuredWidth
    }

    /** The three column slots, under the names the split's layout gives them. */
    inner class Slots {
        /**
         * Each getter throws a NullPointerException if it is read before inflateView has created
         * the slots.
         */
        val leftComponentContainer: FrameLayout get() = slots[0]!!
        val centerComponentContainer: FrameLayout get() = slots[1]!!
        val rightComponentContainer: FrameLayout get() = slots[2]!!
    }

    val binding: Slots = Slots()

    /**
     * Gives the column slot [view] [weight] of the row's width (0 lets it wrap its content), and
     * records the weight in [set] for hosts that lay the split out with constraints.
     */
    fun applyWeight(set: ConstraintSet, view: View, weight: Float) {
        // The ConstraintSet is written only when the view has an id, because its weights are keyed
        // by id.
        if (view.id != View.NO_ID) set.setHorizontalWeight(view.id, weight)
        val params = view.layoutParams as? LinearLayout.LayoutParams ?: return
        // A width of 0 with a positive weight lets the weight alone set the width. For example,
        // weights 2 and 1 split the room left after the wrapped columns 2:1.
        params.width = if (weight > 0f) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = weight
        view.layoutParams = params
    }

    override fun onInitializeLayout(view: View) {
        listOf(leftComponent, centerComponent, rightComponent).forEachIndexed { i, c -> c?.let { attach(it, i) } }
        // It is read only here, so it must be set before the layout is initialized.
        if (!skipAttachingClickListeners) view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        val row = rootView as LinearLayout
        val context = row.context
        row.gravity = when (horizontalAlignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        val verticalGravity = when (verticalAlignment) {
            1 -> Gravity.CENTER_VERTICAL
            2 -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
        val components = listOf(leftComponent, centerComponent, rightComponent)
        slots.forEachIndexed { i, slot ->
            slot ?: return@forEachIndexed
            // Fresh params on every render drop last render's weights, so the weights must be
            // applied after this loop.
            slot.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { gravity = verticalGravity }
            // Empty columns are GONE, so they take no width and onMeasure skips them.
            slot.visibility = if (components[i] == null) View.GONE else View.VISIBLE
        }
        // Each column takes its weight of the row ([ViewBinderLambda] kind 10 reads them from the
        // model's column widths and hands each slot to [applyWeight]).
        ViewBinderLambda(this, 10).invoke(ConstraintSet())
        // With no custom colour, 0 is transparent and clears any earlier colour.
        slots[2]?.setBackgroundColor(model.customRightComponentBgColor ?: 0)

        divider?.let { line ->
            line.visibility = if (model.showDivider && rightComponent != null) View.VISIBLE else View.GONE
            line.setBackgroundColor(MNColor.borderColor.get(context))
            // The same margin above and below the divider, or 0 when no resource is set.
            val margin = model.dividerVerticalMarginRes?.let { resolveDimen(it) } ?: 0
            (line.layoutParams as LinearLayout.LayoutParams).setMargins(0, margin, 0, margin)
        }

        val padding = model.internalPaddingRes?.let { resolveDimen(it) }
        // With no resource, the row keeps whatever padding it already has.
        if (padding != null) row.setPadding(padding, padding, padding, padding)
        row.minimumHeight = model.height ?: 0

        if (model.style == HorizontalSplitContainerModel.Style.NONE && model.backgroundColor.isEmpty()) {
            row.background = null
        } else {
            // NONE with a colour still gets a flat fill with square corners.
            val radius = if (model.style == HorizontalSplitContainerModel.Style.NONE) 0f
            else context.resources.getDimension(R.dimen.corner_radius)
            row.background = GradientDrawable().apply {
                if (!model.backgroundColor.isEmpty()) setColor(model.backgroundColor.get(context))
                cornerRadii = when (model.style) {
                    // cornerRadii pairs run top-left, top-right, bottom-right, bottom-left, each
                    // as x then y, so only the top corners are rounded.
                    HorizontalSplitContainerModel.Style.CARD_TOP_ONLY -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                    else -> FloatArray(8) { radius }
                }
            }
            // Card styles clip the children to the rounded outline.
            row.clipToOutline = model.style != HorizontalSplitContainerModel.Style.NONE
        }
    }

    override fun onPopulateView() {
        listOf(leftComponent, centerComponent, rightComponent).forEach { it?.renderAndPopulate() }
    }

    private fun replace(old: BaseComponent<*, *>?, new: BaseComponent<*, *>?, index: Int) {
        // Before inflation there is nothing to swap, and onInitializeLayout later attaches the
        // stored components.
        if (!hasRootView() || old === new) return
        if (old != null && old.hasRootView()) slots[index]?.removeView(old.rootView)
        if (new != null) attach(new, index)
        // Re-renders so the slot's visibility and weight follow its new content.
        renderLayout()
    }

    private fun attach(component: BaseComponent<*, *>, index: Int) {
        val slot = slots[index] ?: return
        val view = if (component.hasRootView()) component.rootView
        else component.createView(LayoutInflater.from(slot.context), slot)
        (view.parent as? ViewGroup)?.removeView(view)
        slot.addView(view)
        component.applyPendingSpacing()
    }
}
