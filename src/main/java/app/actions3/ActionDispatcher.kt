/*
 * Maps an integer action id to one UI effect when run. The effects are dismissing the full-screen
 * dialog, navigating to the profile, opening profile editing at the location picker, launching a
 * browser on a calendar sync link, or showing a small dialog whose two options are themselves
 * dispatchers for ids 5 and 6.
 */
package app.actions3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

internal class ActionDispatcher(
    private val actionId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        // Ids 1, 2 and every id outside 0 to 10, negatives included, fall back to navigating to
        // the profile, while 0 and 4 both dismiss the dialog.
        when(actionId) {
            0 -> FullScreenContainerDialog.forceDismissIfShowing()
            1 -> sendNavigationCommand(NavigateToProfile())
            2 -> sendNavigationCommand(NavigateToProfile())
            3 -> ProfileEditFragment
                .create(ProfileEditScrollTarget.LocationPicker)
                .show()
            4 -> FullScreenContainerDialog.forceDismissIfShowing()
            // Ids 5 and 6 differ only in the flag passed to the calendar link lookup: true for 5,
            // false for 6.
            5 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(true))
            6 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(false))
            7 -> {
                val builder = SmallDialogBuilder()
                // The attending-events option carries id 5, so choosing it takes the true branch
                // above, and the all-events option carries id 6.
                builder.addAction(ActionWithTitle(R.string.calendar_see_attending_events, ActionDispatcher(5)))
                builder.addAction(ActionWithTitle(R.string.calendar_see_all_events, ActionDispatcher(6)))
                builder.show()
            }
            // Actions that do nothing
            8 -> {}
            9 -> {}
            10 -> {}
            else -> sendNavigationCommand(NavigateToProfile())
        }
    }
}
