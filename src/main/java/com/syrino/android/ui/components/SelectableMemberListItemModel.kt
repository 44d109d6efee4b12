package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member in a pick list: avatar and name with a check mark; a tap flips [isSelected]. */
class SelectableMemberListItemModel : BaseComponentModel<SelectableMemberListItemModel>() {
    var member: PersonThinData = PersonThinData()
        private set
    var isSelected: Boolean = false
        private set
    var onSelectionChanged: MNConsumer<SelectableMemberListItemModel>? = null

    fun setMember(member: PersonThinData): SelectableMemberListItemModel = apply { this.member = member }.markDirty()

    fun setSelected(selected: Boolean): SelectableMemberListItemModel = apply { isSelected = selected }.markDirty()

    /** Flips the selection and tells the listener, unless disabled or busy. */
    fun toggleSelected() {
        if (!isEnabled || isBusy) return
        isSelected = !isSelected
        onSelectionChanged?.accept(this)
        markDirty()
    }

    override fun onComponentClicked() = toggleSelected()
}
