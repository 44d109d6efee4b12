package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * The members suggested to someone who just completed their profile, page by page as they load
 * (app CallbackDispatcher 7 appends each page).
 */
class CompleteSuggestedMembersModel : BaseComponentModel<CompleteSuggestedMembersModel>()
{
    val items: MutableList<Avatar> = mutableListOf()

    /** Loads the next page of suggestions into [items]. */
    val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(CompleteSuggestedMembersModelLambda(this))

    /** Drops the suggestions shown so far; the next load starts over. */
    fun clear()
    {
        items.clear()
        nextPageLoadStrategy.clear()
        markDirty()
    }
}
