package com.syrino.android.features.feed.cards.space.nonmember

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/** A suggested space's card in a feed: the card and the screen showing it. */
class NonSpaceMemberCardModel : BaseComponentModel<NonSpaceMemberCardModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: NonMemberCard

    /** The card was tapped (IndexedCallback 11): the space is joined or opened. */
    fun handlePrimaryNavigation()
    {
        if (isBusy) return
        joinOrOpen(cardModel.space) { busy -> if (busy) markBusy() else markIdle() }
    }

    companion object
    {
        /**
         * An open space is joined at once and then shown; a gated or paid space opens on its page,
         * where the member asks to join or buys access. [onBusy] hears while the join runs.
         */
        @JvmStatic
        fun joinOrOpen(space: FlexSpace, onBusy: (Boolean) -> Unit)
        {
            if (!space.isValid) return
            if (space.isJoinable && !space.isAccessGated && !space.isPaid) {
                Timber.d("Space card: joining space [${space.id}]")
                onBusy(true)
                space.join(null, {
                    onBusy(false)
                    sendNavigationCommand(NavigateToSpace(space.id))
                }, { error ->
                    onBusy(false)
                    DialogUtil.showError(error)
                })
            } else {
                sendNavigationCommand(NavigateToSpace(space.id))
            }
        }
    }
}
