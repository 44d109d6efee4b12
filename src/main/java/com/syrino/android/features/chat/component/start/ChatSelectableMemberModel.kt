package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member offered when starting a new chat, picked or not as one of its people. */
class ChatSelectableMemberModel(val memberData: MemberData) : BaseComponentModel<ChatSelectableMemberModel>()
{
    var isSelected: Boolean = false
        private set

    fun toggleSelected(selected: Boolean = !isSelected): ChatSelectableMemberModel = apply { isSelected = selected }
}
