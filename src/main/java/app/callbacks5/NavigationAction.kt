/*
 * Runs one navigation or UI side effect, selected by the integer kind given at construction; it
 * takes no input. Kinds 0, 2, 3, 13 to 17, 19, 22 and 27 do nothing. Kinds 1, 6, 21 and 24 only
 * hand a back press to FragmentNavigator. Other kinds close the loading dialog, start external or
 * internal onboarding strategies, show the keyboard, open chat settings, set a component flag or
 * clear search results. Kind 10 carries the real logic: it picks a sign-up strategy from a feature
 * flag and two network properties. Any value outside 0 to 28 falls through to the default branch,
 * which continues a pending navigation.
 */
package app.callbacks5

import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/** Navigation callback; [kind] selects the action body. */
class NavigationAction(private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {}
            1 -> { FragmentNavigator.handleBackPressed() }
            2 -> {}
            3 -> {}
            4 -> { Timber.d("Successfully refreshed current user.") }
            // The notification update is broadcast before the loading dialog is closed, so the
            // dialog stays up until listeners have been told.
            5 -> {
                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
            6 -> { FragmentNavigator.handleBackPressed() }
            // The dialog is closed before navigating back, so the back press acts on the screen
            // beneath it and not on the dialog.
            7 -> {
                Timber.d("New Avatar Saved to Server!")
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            8 -> { FragmentNavigator.popToProfileFragment() }
            9 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            // Both flags are set before any strategy is chosen, so directJoin is false and
            // switchingBundles is true whichever branch runs below.
            10 -> {
                val onboarding = ExternalOnboarding
                onboarding.userCredentials.directJoin = false
                AppSession.membershipStatus.switchingBundles = true
                val network = Network.intermediate(true)
                // With PRIVACY_BREAKDOWN off, the strategy is always PAID_SIGN_UP. With it on, the
                // four combinations of isAccessGated and isJoinable each map to one strategy; for
                // example, gated and not joinable gives ACCESSGATED_NONJOINABLE_SIGN_UP. Every
                // path opens at PLAN_SELECTION.
                if (network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    if (network.isAccessGated && network.isJoinable) {
                        onboarding.navigator.beginStrategy(
                            ExternalOnboardingStrategy.ACCESSGATED_JOINABLE_SIGN_UP,
                            ExternalOnboardingScreen.PLAN_SELECTION,
                        )
                    } else if (network.isAccessGated && !network.isJoinable) {
                        onboarding.navigator.beginStrategy(
                            ExternalOnboardingStrategy.ACCESSGATED_NONJOINABLE_SIGN_UP,
                            ExternalOnboardingScreen.PLAN_SELECTION,
                        )
                    } else if (!network.isAccessGated && network.isJoinable) {
                        onboarding.navigator.beginStrategy(
                            ExternalOnboardingStrategy.NONACCESSGATED_JOINABLE_SIGN_UP,
                            ExternalOnboardingScreen.PLAN_SELECTION,
                        )
                    } else if (!network.isAccessGated && !network.isJoinable) {
                        onboarding.navigator.beginStrategy(
                            ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_UP,
                            ExternalOnboardingScreen.PLAN_SELECTION,
                        )
                    }
                } else {
                    onboarding.navigator.beginStrategy(
                        ExternalOnboardingStrategy.PAID_SIGN_UP,
                        ExternalOnboardingScreen.PLAN_SELECTION,
                    )
                }
            }
            11 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            12 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            13 -> {}
            14 -> {}
            15 -> {}
            16 -> {}
            17 -> {}
            // Passes the main activity's currently focused view; when nothing has focus,
            // currentFocus is null.
            18 -> { AppUtil.showKeyboard(MBApplication.mainActivity.currentFocus) }
            19 -> {}
            20 -> { SettingsChatFragment().show() }
            21 -> { FragmentNavigator.handleBackPressed() }
            22 -> {}
            23 -> { AppUtil.showKeyboard(MBApplication.mainActivity.currentFocus) }
            24 -> { FragmentNavigator.handleBackPressed() }
            // beginLaunch is called on the internal navigator before the INTERNAL_GATES strategy
            // starts, and the two calls must stay in this order.
            25 -> {
                val navigator = InternalOnboarding.navigator
                navigator.beginLaunch()
                navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            // Sets a flag on BaseCompositeComponent itself, shared by every component that reads
            // it, rather than state on a single instance.
            26 -> { BaseCompositeComponent.actionInvoked = true }
            27 -> {}
            28 -> { SearchResults.clear() }
            else -> {
                // Only kinds below 0 or above 28 reach this branch, where the navigator resumes
                // the navigation that a back handler interrupted.
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                FragmentNavigator.continueNavigation()
            }
        }
    }
}
