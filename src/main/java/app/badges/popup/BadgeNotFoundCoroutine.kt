/*
 * Suspending check that, when the current model flags the badge as not found, shows an error toast
 * and then closes the popup; otherwise it does nothing.
 */
package app.badges.popup

import com.syrino.android.R
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.models.utils.ToastUtil

class BadgeNotFoundCoroutine(private val popup: BadgeDetailPopup, private val badgeState: androidx.compose.runtime.State<BadgeDetailPopupModel>) {
        suspend operator fun invoke() {
            if (badgeState.value.badgeNotFound) {
                ToastUtil.showError(R.string.badge_not_found)
                popup.dismiss()
            }
        }
    }
