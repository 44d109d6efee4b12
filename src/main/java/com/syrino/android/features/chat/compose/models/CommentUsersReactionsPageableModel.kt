/*
 * Supplies the base pager's requestPage for one comment: each call asks the server for the current
 * page of members who reacted with baseEmoji to commentId on postId.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.features.reactions.data.UsersReactionsData

/** Who reacted with [baseEmoji] to the comment [commentId] on the post [postId]. */
class CommentUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    /**
     * Both ids start at -1 and are sent unchanged, so they are set before the first page is
     * loaded.
     */
    var postId: Long = -1
    var commentId: Long = -1

    override fun requestPage(onSuccess: (ListData<UsersReactionsData>) -> Unit, onError: (CommandError) -> Unit)
    {
        NetworkPresenter.getCommentUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), postId, commentId, baseEmoji, page, perPage,
            onSuccess, onError)
    }
}
