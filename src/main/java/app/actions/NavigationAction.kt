/*
 * Runs one of a fixed set of UI side effects chosen by an integer code, so one serializable
 * MNAction can stand for many small callbacks. runThrows switches on kind. Some codes open screens
 * (profile edit, notification settings, saved posts, events), some close dialogs or go back, some
 * open system settings pages, and one logs a share analytics event. Codes 9, 11 and 14 do nothing,
 * and so does any code with no branch. Only the Int is stored, so global state such as the current
 * network is read when the action runs, not when it is built.
 */
package app.actions

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.calnorex.views.fragments.CalnoRexListFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/** The [kind] selects which of the shared UI actions runs. */
class NavigationAction(private val kind: Int) : MNAction, Serializable {
    private fun noop() {}

    override fun runThrows() {
        when (this@NavigationAction.kind) {
            0 -> {
                // Opens profile editing scrolled to the current network's primary custom field.
                // The !! throws if that field is null, so codes 0 and 2 only work when the network
                // has one.
                ProfileEditFragment.create(ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField!!.id))
                    .show()
            }
            1 -> {
                sendNavigationCommand(NavigateToProfile())
            }
            // Same effect as code 0, written as a single-expression branch.
            2 -> ProfileEditFragment.create(ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField!!.id))
                .show()
            3 -> {
                WelcomeChecklistFragment
                // Goes back through FragmentNavigator; code 19 goes back through the main activity
                // instead.
                FragmentNavigator.handleBackPressed()
            }
            4 -> {
                BaseAboutPlanFragment
            }
            5 -> {
                ProductListPopup
                // Closes the full-screen dialog container only if one is showing.
                FullScreenContainerDialog.forceDismissIfShowing()
            }
            6 -> {
                ToastUtil
            }
            7 -> {
                // Only hides the loading dialog and shows no message; code 8 also shows a toast.
                LoadingDialog.close()
            }
            8 -> {
                LoadingDialog.close()
                // The loader is closed first, then a neutral toast says the content can't be
                // opened.
                ToastUtil.showNeutral(R.string.content_not_accessible)
            }
            9, 14 -> {
            }
            10, 21 -> {
                // Codes 10 and 21 both open the app's system settings page; code 26 opens the
                // notification settings page instead.
                AppUtil.launchAppSettings()
            }
            11 -> {
            }
            12 -> {
                AboutNetworkFragment
                // Only logs a warning; nothing is shown to the user.
                Timber.w("Bundle carousel is empty")
            }
            13 -> {
                // Shows the generic error dialog with no details.
                DialogUtil.showError()
            }
            15 -> {
                CalnoRexListFragment

                // Builds an invite-link share event aimed at the current network as a space.
                // targetId takes the network id as a string, and owningSpaceId takes the raw id.
                val event = ShareAnalyticsEventModel(
                    ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK,
                    objectType = ObjectType.SHARE,
                    targetType = ObjectType.SPACE,
                    targetId = Network.current()!!.id.toString()
                )
                // The channel and owning space are set after construction but before logEvent, so
                // the logged event includes them.
                event.analyticsChannel = "referral link"
                event.owningSpaceId = Network.current()!!.id
                event.logEvent()
            }
            16 -> {
                TipWithButton
            }
            17 -> {
                EventInfoComposite
            }
            18 -> {
                Timber.d("Player has completed initialization")
            }
            19 -> {
                // Uses the main activity's back handling rather than FragmentNavigator, unlike
                // code 3.
                MBApplication.getMainActivity().onBackPressed()
            }
            20 -> {
                TableOfContentsFragment
            }
            22, 24, 25 -> {
                // Codes 22, 24 and 25 open the notification settings screen, and code 27 does the
                // same in its own branch.
                SettingsNotificationsFragment.create().show()
            }
            23 -> {
                SavedPostsFragment.create().show()
            }
            26 -> {
                AppUtil.launchNotificationSettings()
            }
            27 -> SettingsNotificationsFragment.create().show()
            28 -> {
                Timber.d("All Events Selected")
                // Logs the selection, then opens the events list.
                EventsFragment.create().show()
            }
        }
    }
}
