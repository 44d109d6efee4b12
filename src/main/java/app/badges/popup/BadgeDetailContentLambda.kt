/*
 * Turns a BadgeDetailPopup into composable content: it reads the latest badge model, builds two
 * callbacks tied to the popup, and passes them with the popup's lifecycle scope to
 * BadgeDetailContent.
 */
package app.badges.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.dialogs.BadgeDetailContent
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.members.screens.SpaceMembersFragment

class BadgeDetailContentLambda(private val popup: BadgeDetailPopup, private val badgeState: androidx.compose.runtime.State<BadgeDetailPopupModel>) {
        @Composable
        operator fun invoke(scope: MNUserScope) {
            // Reading the state's value here makes this content recompose whenever the model
            // changes.
            val model = badgeState.value
            val scope2 = popup.lifecycleScope
            // Remembered per popup, so recompositions reuse one lambda; it opens the members
            // screen and closes the popup only when the segment id is set and resolves to a
            // Segment, otherwise nothing happens.
            val requestNextBadge = remember(popup) {
                {
                    popup.segmentId?.let { segmentId ->
                        val space = Spaces.get(segmentId.toLong()) as? Segment
                        if (space != null) {
                            SpaceMembersFragment.create(Network.current(), space).show()
                            popup.dismiss()
                        }
                    }
                    Unit
                }
            }
            val onDismiss = remember(popup) { { popup.dismiss() } }
            BadgeDetailContent(scope, model, scope2, null, requestNextBadge, onDismiss)
        }
    }
