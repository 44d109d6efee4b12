/*
 * Runs a stored MNAction, chosen by an integer kind, after optional side effects such as logging,
 * analytics, marking the feed stale, resetting unread notifications, closing loading dialogs or
 * refreshing indicators. Kinds 1–5, 14, 16, 17 and 19–23 call run() directly, so a null action
 * throws there. Kinds 7, 11 and 27 skip a null action. Every other kind, including unknown ones,
 * passes the action to MNCallback.safeInvoke. Kind 10 does not run the action itself: it wraps it
 * in a kind 6 instance and hands that to the delete confirmation dialog.
 */
package actions2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import notifications.MarkAsReadOperator
import timber.log.Timber

class CallbackAction(
    @JvmField val kind: Int,
    @JvmField val action: MNAction?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> MNCallback.safeInvoke(action)

            1 -> {
                Timber.w("Event Link button was visible when it should not have been!")
                // A null action throws NullPointerException here, after the warning has already
                // been logged.
                action!!.run()
            }

            2 -> action!!.run()

            3 -> action!!.run()

            4 -> action!!.run()

            5 -> action!!.run()

            6 -> MNCallback.safeInvoke(action)

            7 -> {
                // The feed is marked stale before the action runs, and that happens even when the
                // action is null.
                Feed.markAllStale()
                action?.run()
            }

            8 -> {
                Timber.d("Edit Comment Selected...")
                MNCallback.safeInvoke(action)
            }

            9 -> {
                Timber.d("Reply to Comment Selected...")
                MNCallback.safeInvoke(action)
            }

            10 -> {
                Timber.d("Delete Comment Selected...")
                // The analytics event is sent as soon as delete is chosen, before the user has
                // confirmed or cancelled.
                LegacyAnalytics.sendGAEvent(
                    "user_gesture_interaction",
                    "button_pressed",
                    "comment_delete"
                )
                // The action only runs once the user confirms the deletion
                DialogUtil.showCommentDeleteConfirm(
                    CallbackAction(6, action)
                )
            }

            11 -> action?.run()

            12 -> {
                Timber.d("Delete Selected")
                MNCallback.safeInvoke(action)
            }

            13 -> MNCallback.safeInvoke(action)

            14 -> action!!.run()

            15 -> MNCallback.safeInvoke(action)

            16 -> action!!.run()

            17 -> action!!.run()

            18 -> {
                // The unread count is reset in three places before the callback runs: the
                // manager's counter, the current user, and each stored item through
                // MarkAsReadOperator.
                Timber.d("Successfully Marked All Notifications as Read")
                NotificationManager.updateUnreadCount(0)
                User.current().unreadNotificationCount = 0
                NotificationManager.items.replaceAll(MarkAsReadOperator())
                MNCallback.safeInvoke(action)
            }

            19 -> action!!.run()

            20 -> action!!.run()

            21 -> action!!.run()

            22 -> action!!.run()

            23 -> action!!.run()

            24 -> {
                // Loading dialogs are closed first, then the action is invoked, and membership
                // status onboarding begins only after that call returns.
                Timber.d("Network and User Refresh Complete. Starting Payment Onboarding...")
                AppUtil.closeGlobalLoadingDialogs()
                MNCallback.safeInvoke(action)
                ExternalOnboarding.navigator.beginMembershipStatus()
            }

            25 -> {
                Timber.d("Successfully requested network list email.")
                MNCallback.safeInvoke(action)
            }

            26 -> {
                Timber.d("User is now fully restored!")
                MNCallback.safeInvoke(action)
            }

            27 -> {
                // The refresh is launched as a coroutine on the application scope, so the action
                // below runs at once without waiting for it.
                MBApplication.scope.launch {
                    IndicatorsRepository.refreshAllSpaceIndicators(null)
                }
                action?.run()
            }

            // Kind 28 behaves the same as the fallback branch.
            28 -> MNCallback.safeInvoke(action)

            else -> MNCallback.safeInvoke(action)
        }
    }
}
