package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member in a pick list: who it is and whether it is picked; disabled rows ignore taps. */
open class SelectableMemberModel(val memberData: PersonThinData) : BaseComponentModel<SelectableMemberModel>() {
    var isSelected: Boolean = false
}
