package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Ties check boxes together. Selection mode 0 (the default) makes them radios: checking one
 * unchecks the others. Mode 1 lets each toggle on its own. Every user toggle is reported to the
 * toggle handler with the box that changed; [toggleIndex] changes the selection without reporting.
 */
class CheckboxGroup(private val checkboxes: List<BaseComponent<CheckBoxComponent, CheckBoxModel>>) {

    private var selectionMode: Int = SINGLE
    private var toggleHandler: MNConsumer<CheckBoxComponent>? = null

    init {
        checkboxes.forEach { component ->
            val box = component as CheckBoxComponent
            val previous = box.model.onClickHandler
            box.model.setOnClickHandler(MNConsumer { model ->
                if (selectionMode == SINGLE && model.isChecked) uncheckOthers(box)
                toggleHandler?.accept(box)
                previous?.accept(model)
            })
        }
        applyGroup()
    }

    fun setSelectionMode(mode: Int): CheckboxGroup = apply {
        selectionMode = mode
        applyGroup()
    }

    fun setToggleHandler(handler: MNConsumer<CheckBoxComponent>?): CheckboxGroup = apply { toggleHandler = handler }

    /** Checks the box at [index] (toggles it in mode 1) without calling the toggle handler. */
    fun toggleIndex(index: Int): CheckboxGroup = apply {
        val box = checkboxes.getOrNull(index) as? CheckBoxComponent ?: return@apply
        if (selectionMode == SINGLE) {
            box.model.toggleChecked(true)
            uncheckOthers(box)
        } else {
            box.model.toggleChecked()
        }
        box.model.markDirty()
    }

    val checkedComponents: List<CheckBoxComponent>
        get() = checkboxes.map { it as CheckBoxComponent }.filter { it.model.isChecked }

    private fun uncheckOthers(selected: CheckBoxComponent) {
        checkboxes.forEach { other ->
            if (other !== selected && other.model.isChecked) {
                other.model.toggleChecked(false).markDirty()
            }
        }
    }

    private fun applyGroup() {
        val group = if (selectionMode == SINGLE) CheckBoxModel.Group.RADIO else CheckBoxModel.Group.NONE
        checkboxes.forEach { it.model.setGroup(group) }
    }

    companion object {
        const val SINGLE = 0
        const val MULTIPLE = 1
    }
}
