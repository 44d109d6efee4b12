package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Ties check boxes together. Selection mode 0 (the default) makes them radios: checking one
 * unchecks the others. Mode 1 lets each toggle on its own. Every user toggle is reported to the
 * toggle handler with the box that changed; [toggleIndex] and [selectComponent] change the
 * selection without reporting. Added to a screen itself, the group lays its boxes out in a column.
 */
class CheckboxGroup(checkboxes: List<BaseComponent<CheckBoxComponent, CheckBoxModel>>) :
    BaseComponent<CheckboxGroup, CheckboxGroup.Model>(Model()) {

    /** The group's own model: only the enabled and visible state of the column. */
    class Model : BaseComponentModel<Model>()

    private val boxes = mutableListOf<BaseComponent<CheckBoxComponent, CheckBoxModel>>()
    private var selectionMode: Int = SINGLE
    private var toggleHandler: MNConsumer<CheckBoxComponent>? = null
    private val wrappedHandlers = mutableMapOf<Any?, Any?>()

    /** The boxes, in order. */
    val checkBoxes: List<BaseComponent<CheckBoxComponent, CheckBoxModel>> get() = boxes

    val allCheckboxes: List<BaseComponent<CheckBoxComponent, CheckBoxModel>> get() = boxes

    val checkedComponents: List<CheckBoxComponent>
        get() = boxes.map { it as CheckBoxComponent }.filter { it.model.isChecked }

    /** The checked box (the first one in mode 1); null with none checked. */
    val selectedCheckbox: BaseComponent<CheckBoxComponent, CheckBoxModel>?
        get() = boxes.firstOrNull { it.model.isChecked }

    init {
        withCheckboxes(checkboxes)
    }

    /** Makes [checkboxes] the group's boxes, replacing any earlier ones. */
    fun withCheckboxes(checkboxes: List<BaseComponent<CheckBoxComponent, CheckBoxModel>>): CheckboxGroup = apply {
        boxes.clear()
        boxes.addAll(checkboxes)
        boxes.forEach { component ->
            val box = component as CheckBoxComponent
            val previous = originalHandler(box.model.onClickHandler)
            box.model.setOnClickHandler(MNConsumer { model ->
                if (selectionMode == SINGLE && model.isChecked) uncheckOthers(box)
                toggleHandler?.accept(box)
                previous?.accept(model)
            })
            wrappedHandlers[box.model.onClickHandler] = previous
        }
        applyGroup()
        if (hasRootView()) renderAndPopulate()
    }

    fun setSelectionMode(mode: Int): CheckboxGroup = apply {
        selectionMode = mode
        applyGroup()
    }

    fun setToggleHandler(handler: MNConsumer<CheckBoxComponent>?): CheckboxGroup = apply { toggleHandler = handler }

    fun hasSelection(): Boolean = boxes.any { it.model.isChecked }

    /** Checks the box at [index] (toggles it in mode 1) without calling the toggle handler. */
    fun toggleIndex(index: Int): CheckboxGroup = apply {
        val box = boxes.getOrNull(index) as? CheckBoxComponent ?: return@apply
        if (selectionMode == SINGLE) {
            box.model.toggleChecked(true)
            uncheckOthers(box)
        } else {
            box.model.toggleChecked()
        }
        box.model.markDirty()
    }

    /** Checks [component] (one of the group's boxes); in mode 0 the others are unchecked. */
    fun selectComponent(component: BaseComponent<*, *>): CheckboxGroup = apply {
        val box = component as? CheckBoxComponent ?: return@apply
        if (box !in boxes) return@apply
        box.model.toggleChecked(true).markDirty()
        if (selectionMode == SINGLE) uncheckOthers(box)
    }

    fun unselectComponent(component: BaseComponent<*, *>): CheckboxGroup = apply {
        val box = component as? CheckBoxComponent ?: return@apply
        if (box in boxes) box.model.toggleChecked(false).markDirty()
    }

    /** Unchecks every box. */
    fun clearSelection(): CheckboxGroup = apply {
        boxes.forEach { if (it.model.isChecked) it.model.toggleChecked(false).markDirty() }
    }

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    /** Lays the boxes out in order, each once. */
    override fun onPopulateView() {
        val column = rootView as LinearLayout
        column.removeAllViews()
        boxes.forEach { box ->
            val view = if (box.hasRootView()) box.rootView else box.createView(column.context, column)
            (view.parent as? ViewGroup)?.removeView(view)
            column.addView(view)
            box.renderAndPopulate()
        }
    }

    private fun uncheckOthers(selected: CheckBoxComponent) {
        boxes.forEach { other ->
            if (other !== selected && other.model.isChecked) {
                other.model.toggleChecked(false).markDirty()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> originalHandler(handler: T): T =
        if (handler != null && wrappedHandlers.containsKey(handler)) wrappedHandlers.remove(handler) as T else handler

    private fun applyGroup() {
        val group = if (selectionMode == SINGLE) CheckBoxModel.Group.RADIO else CheckBoxModel.Group.NONE
        boxes.forEach { it.model.setGroup(group) }
    }

    companion object {
        const val SINGLE = 0
        const val MULTIPLE = 1
    }
}
