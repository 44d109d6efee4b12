/*
 * Returns a lazy list item lambda that looks up the reaction at each index in the dialog view
 * model's pageable model and lays it out; the row for the last loaded index also starts paging.
 */
package app.reactions.userlist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * One row of the "who reacted" dialog: the member at the item's index and the emoji they reacted
 * with. Reaching the last loaded row asks for the next page.
 */
fun UserReactionItemContent(dialog: UsersReactionsDialog): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val pageableModel = dialog.viewModel.usersReactionsPageableModel
    val reaction = pageableModel.getItem(index)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the name all the width the emoji leaves, which pushes the emoji to the
        // row's end.
        TextComponent(
            TextModel(text = MNString.fromString(reaction.user.getFullName())),
            style = MNTheme.typography.body,
            modifier = Modifier.weight(1f),
        )
        TextComponent(
            TextModel(text = MNString.fromString(reaction.emoji)),
            style = MNTheme.typography.body,
        )
    }
    if (index == pageableModel.count - 1) {
        // Keyed on index, the fetch runs once when the last row enters composition, not on every
        // recomposition; for example, with 20 items row 19 fetches, and once count reaches 40, row
        // 39 does.
        LaunchedEffect(index) {
            // When no strategy is set, the safe call fetches nothing.
            pageableModel.nextPageLoadStrategy?.fetchMore()
        }
    }
}
