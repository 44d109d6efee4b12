package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A member search result: the member and the space being searched, which decides the member's
 * role badges; until a search sets it, the empty space.
 */
class SearchResultMemberModel : BaseComponentModel<SearchResultMemberModel>() {
    var memberData: MemberData = MemberData()
    var spaceContext: OwnableSpace = OwnableSpace.EMPTY
}
