package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/** A member's space card in a feed: the card and the screen showing it. */
class SpaceMemberCardModel : BaseComponentModel<SpaceMemberCardModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: MemberCard

    /** The card was tapped (IndexedCallback 7): the member goes into the space. */
    fun handlePrimaryNavigation()
    {
        val space = cardModel.space
        if (!space.isValid) return
        Timber.d("Space card: opening space [${space.id}]")
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}
