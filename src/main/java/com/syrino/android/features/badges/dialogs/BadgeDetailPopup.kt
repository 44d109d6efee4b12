/*
 * Shows one badge in a dialog built from a ComposeView. The argument holds the badge id as text,
 * the view model loads it and exposes its state as model, and the composition redraws from that
 * state. A tap on "See members" opens the badge's cached segment among the network's members and
 * closes the popup; a badge that can't be found shows an error toast and dismisses.
 */
package com.syrino.android.features.badges.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.MBDialog
import lambdas.ScreenCallbackFactory

/**
 * A badge over the current screen: its name and how many members hold it. "See members" opens the
 * badge's segment among the network's members. A badge that can't be found is reported and the
 * popup closes.
 */
class BadgeDetailPopup : MBDialog() {

    companion object {
        const val ARGUMENT_SEGMENT_ID = "segment_id"

        @JvmStatic
        fun create(badgeId: Long): BadgeDetailPopup =
            BadgeDetailPopup().apply {
                // The id is stored as a string and parsed back in onCreateView; an id that doesn't
                // parse as a Long starts no load.
                arguments = Bundle().apply { putString(ARGUMENT_SEGMENT_ID, badgeId.toString()) }
            }
    }

    val viewModel: BadgeDetailPopupFragmentModel by viewModels { ScreenCallbackFactory(13).invoke() as BadgeDetailPopupFragmentModel.Factory }

    /** The badge's segment id as passed in; null when the popup was opened without one. */
    val segmentId: String? get() = arguments?.getString(ARGUMENT_SEGMENT_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val badgeId = segmentId?.toLongOrNull()
        // Loads only when the view model doesn't already hold this id. loadBadge sets badgeId at
        // once, so a view re-created for the same popup, as after rotation, reuses the loaded or
        // loading state instead of requesting again.
        if (badgeId != null && viewModel.model.badgeId != badgeId) viewModel.loadBadge(badgeId)
        return ComposeView(inflater.context).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MNTheme {
                    val model = viewModel.model
                    // Keyed on the flag, so the effect runs again only when the flag changes; the
                    // toast and the dismiss happen once, when it turns true.
                    LaunchedEffect(model.badgeNotFound) {
                        if (model.badgeNotFound) {
                            ToastUtil.showError(R.string.badge_not_found)
                            dismiss()
                        }
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The spinner shows first; once loaded, a badge that wasn't found draws
                        // nothing here, because the effect above is closing the popup.
                        if (model.isLoading) {
                            CircularProgressIndicator()
                        } else if (!model.badgeNotFound) {
                            Text(text = model.name, color = MNTheme.colors.textPrimary)
                            Text(
                                text = pluralStringResource(R.plurals.badge_member_count, model.memberCount, model.memberCount),
                                color = MNTheme.colors.textSecondary,
                                modifier = Modifier.padding(top = 4.dp),
                            )
                            Text(
                                text = stringResource(R.string.badge_see_members),
                                color = MNTheme.colors.textPrimary,
                                modifier = Modifier.padding(top = 16.dp).clickable { showMembers(model.badgeId) },
                            )
                        }
                    }
                }
            }
        }
    }

    /** Opens the members holding the badge when its segment is known, and closes the popup. */
    private fun showMembers(badgeId: Long) {
        // The segment comes from the Spaces cache, which the view model fills on a successful
        // load. When no Segment is found under the id, the tap does nothing and the popup stays
        // open.
        val segment = Spaces.get(badgeId) as? Segment ?: return
        SpaceMembersFragment.create(Network.current(), segment).show()
        dismiss()
    }
}
