package com.syrino.android.features.chat.compose.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.features.chat.compose.models.BaseUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Lists the members who reacted with [emoji] to an item (post, comment or chat message), loading
 * more of them as the list is scrolled.
 */
class UsersReactionsDialog(
    val emoji: String,
    val pageableModel: BaseUsersReactionsPageableModel,
) : BaseSmallDialog<UserReactionsDialogModel>(PopupLayoutState())
{
    /** The message form, as the chat screens name its arguments. */
    constructor(baseEmoji: String, model: MessageUsersReactionsPageableModel) :
        this(emoji = baseEmoji, pageableModel = model)

    /** Names the reacted item and emoji, so each dialog keeps its own list. */
    val targetId: String
        get() = "${pageableModel::class.java.simpleName}:$emoji"

    override val viewModel: UserReactionsDialogModel by lazy {
        UserReactionsDialogModel.Factory(targetId, pageableModel).create(UserReactionsDialogModel::class.java)
    }

    @Composable
    override fun SmallDialogScope.Body()
    {
        // The first page is asked for once; later pages come as the list reaches its end.
        LaunchedEffect(targetId) {
            if (viewModel.usersReactionsPageableModel.count == 0) {
                viewModel.usersReactionsPageableModel.nextPageLoadStrategy?.fetchMore()
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = MAX_HEIGHT_DP.dp)
                .testTag("Users Reactions Dialog"),
        ) {
            SwitchLambda(this@UsersReactionsDialog, 16).invoke(this)
        }
    }

    companion object
    {
        private const val MAX_HEIGHT_DP = 420
    }
}
