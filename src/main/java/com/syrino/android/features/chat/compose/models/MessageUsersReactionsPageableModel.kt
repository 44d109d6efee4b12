/*
 * Supplies the base pager's requestPage for one chat message: each call asks the server for the
 * current page of members who reacted with baseEmoji to messageId in conversationId.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.features.reactions.data.UsersReactionsData

/** Who reacted with [baseEmoji] to the chat message [messageId] of the conversation [conversationId]. */
class MessageUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    var conversationId: Long = -1
    var messageId: Long = -1

    override fun requestPage(onSuccess: (ListData<UsersReactionsData>) -> Unit, onError: (CommandError) -> Unit)
    {
        // The base class advances page only in onSuccess, so after an error the same page is
        // requested again.
        NetworkPresenter.getUsersReactionsWithEmoji(FragmentNavigator.getSubscriptionHandler(), conversationId, messageId, baseEmoji, page, perPage,
            onSuccess, onError)
    }
}
