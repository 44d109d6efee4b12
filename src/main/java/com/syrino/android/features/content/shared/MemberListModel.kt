package com.syrino.android.features.content.shared

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member in a list of members: who, and the space the list is about (for the member's options). */
class MemberListModel : BaseComponentModel<MemberListModel>() {
    var member: MemberData = MemberData()
        private set

    /** The space the list shows members of; reports made from the options are about it. */
    var spaceIdContext: Long = -1L
        private set

    fun setMember(member: MemberData): MemberListModel = apply { this.member = member }.markDirty()

    fun setSpaceIdContext(spaceId: Long): MemberListModel = apply { spaceIdContext = spaceId }
}
