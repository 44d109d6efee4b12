/*
 * Asks the popup's view model to load the badge for its segment, skipping the call when no segment
 * id is set.
 */
package app.badges.popup

import com.syrino.android.features.badges.dialogs.BadgeDetailPopup

class LoadBadgeCoroutine(private val popup: BadgeDetailPopup) {
        suspend operator fun invoke() {
            popup.segmentId?.let { segmentId -> popup.viewModel.loadBadge(segmentId.toLong()) }
        }
    }
