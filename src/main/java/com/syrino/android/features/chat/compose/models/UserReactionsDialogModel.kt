package com.syrino.android.features.chat.compose.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

/**
 * The state of the dialog listing who reacted to an item with one emoji: the pageable list of
 * those members, for the item [targetId] names.
 */
class UserReactionsDialogModel(
    val targetId: String,
    val usersReactionsPageableModel: BaseUsersReactionsPageableModel,
) : BaseComposePopupModel()
{
    class Factory(
        private val targetId: String,
        private val pageableModel: BaseUsersReactionsPageableModel,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UserReactionsDialogModel(targetId, pageableModel) as T
    }
}
