package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.data.models.shared.Avatar

/**
 * The members suggested to someone who just completed their profile, page by page as they load
 * (app CallbackDispatcher 7 appends each page).
 */
class CompleteSuggestedMembersModel : BaseComponentModel<CompleteSuggestedMembersModel>()
{
    val items: MutableList<Avatar> = mutableListOf()
}
