/*
 * Supplies the base pager's requestPage for one post: each call asks the server for the current
 * page of members who reacted with baseEmoji to postId in spaceId.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.features.reactions.data.UsersReactionsData

/** Who reacted with [baseEmoji] to the post [postId] of the space [spaceId]. */
class PostUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    /**
     * Both ids start at -1 and are sent as they stand, so they are set before the dialog loads its
     * first page.
     */
    var spaceId: Long = -1
    var postId: Long = -1

    override fun requestPage(onSuccess: (ListData<UsersReactionsData>) -> Unit, onError: (CommandError) -> Unit)
    {
        NetworkPresenter.getPostUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), spaceId, postId, baseEmoji, page, perPage,
            onSuccess, onError)
    }
}
