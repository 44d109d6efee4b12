/*
 * Lists a member's badges in a LazyColumn. The fragment passes the user and custom field ids from
 * its arguments to BadgeListFragmentModel, which loads the member for the header and the badges a
 * page at a time. The list asks the model for more when its last row composes, and a footer shows
 * a spinner, a retry text or an empty message, depending on the model's flags. Tapping a row opens
 * BadgeDetailPopup for that badge.
 */
package com.syrino.android.features.badges.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import lambdas.ScreenCallbackFactory

/**
 * The badges a member holds: the badge custom field's segments the member belongs to. Tapping a
 * badge opens its detail popup.
 */
class BadgeListFragment : BaseComposeFragment<BadgeListFragmentModel>() {

    companion object {
        const val ARGUMENT_USER_ID = "user_id"
        const val ARGUMENT_CUSTOM_FIELD_ID = "custom_field_id"

        @JvmStatic
        fun create(userId: Long, customFieldId: Long): BadgeListFragment =
            BadgeListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGUMENT_USER_ID, userId)
                    putLong(ARGUMENT_CUSTOM_FIELD_ID, customFieldId)
                }
            }
    }

    override val viewModel: BadgeListFragmentModel by viewModels { ScreenCallbackFactory(19).invoke() as BadgeListFragmentModel.Factory }

    /**
     * Both ids fall back to -1 when absent, and the view model requests no badges for a negative
     * user id.
     */
    val userId: Long get() = getArgumentSafe(ARGUMENT_USER_ID, -1L)

    val customFieldId: Long get() = getArgumentSafe(ARGUMENT_CUSTOM_FIELD_ID, -1L)

    /**
     * Held by the fragment rather than the composition, so the scroll position survives a
     * re-created view and canScrollUp and canScrollDown can read it outside Compose.
     */
    private val listState by lazy { androidx.compose.foundation.lazy.LazyListState() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation; the view model ignores a repeated pair, so coming back to
        // this screen doesn't reload the list.
        viewModel.load(userId, customFieldId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            val member = viewModel.member
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                item {
                    BadgeListHeader(
                        firstName = member?.firstName.orEmpty(),
                        isCurrentUser = member?.isCurrentUser ?: false,
                        onBackClick = { activity?.onBackPressedDispatcher?.onBackPressed() },
                    )
                    // Any content the base fragment passes in is drawn right under the header,
                    // inside the same first item.
                    content?.invoke()
                }
                // Rows are keyed by badge id, and LazyColumn requires keys to be unique, so the
                // same badge id appearing twice in badges throws.
                itemsIndexed(viewModel.badges, key = { _, badge -> badge.badgeId }) { index, badge ->
                    BadgeListItem(badge) { BadgeDetailPopup.create(badge.badgeId).show() }
                    // Asks for the next page when the last loaded badge comes into view, unless the last request failed.
                    if (index == viewModel.badges.lastIndex && !viewModel.hasError) viewModel.loadMore()
                }
                item {
                    // The order decides the footer: the spinner wins while a page loads, then an
                    // error shows the retry text, and the empty message appears only when nothing
                    // is loading, nothing failed and no badge came back.
                    when {
                        viewModel.isLoading -> Row(Modifier.fillMaxWidth().padding(24.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center) {
                            CircularProgressIndicator()
                        }
                        viewModel.hasError -> Text(
                            text = stringResource(R.string.badge_list_retry),
                            color = MNTheme.colors.textPrimary,
                            modifier = Modifier.fillMaxWidth().clickable { viewModel.retry() }.padding(24.dp),
                        )
                        viewModel.badges.isEmpty() -> Text(
                            text = stringResource(R.string.badge_list_empty),
                            color = MNTheme.colors.textSecondary,
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                        )
                    }
                }
            }
        }
    }

    /**
     * Both answers come from the list's scroll state, so each turns true only when the list has
     * room to scroll that way.
     */
    override fun canScrollUp(): Boolean = listState.canScrollBackward
    override fun canScrollDown(): Boolean = listState.canScrollForward
}

/** The list's title: "Your badges" for the current user, else the member's first name's badges. */
@Composable
fun BadgeListHeader(firstName: String, isCurrentUser: Boolean, onBackClick: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back text appears only when a handler is given; the fragment's handler runs the
        // activity's back dispatcher and does nothing without an activity.
        if (onBackClick != null) {
            Text(
                text = stringResource(R.string.badge_list_back),
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.clickable { onBackClick() }.padding(end = 16.dp),
            )
        }
        // The current user, or a member whose first name is blank or not yet loaded (a null member
        // gives ""), gets the own-badges title; a non-blank name with isCurrentUser false is
        // filled into the member title.
        Text(
            text = if (isCurrentUser || firstName.isBlank()) stringResource(R.string.badge_list_title_own)
            else stringResource(R.string.badge_list_title_member, firstName),
            color = MNTheme.colors.textPrimary,
        )
    }
}

/** One badge row: its name and how many members hold it. */
@Composable
private fun BadgeListItem(badge: BadgeListItemModel, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(text = badge.name, color = MNTheme.colors.textPrimary)
        // The count is both the plural quantity and the format argument, so in English 1 picks the
        // singular form and 3 the plural, and each prints the number.
        Text(
            text = pluralStringResource(R.plurals.badge_member_count, badge.memberCount, badge.memberCount),
            color = MNTheme.colors.textTertiary,
        )
    }
}
