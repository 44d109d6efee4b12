/*
 * Serializable action whose behaviour is picked by an integer kind when runThrows runs. The kinds
 * cover back navigation, coach mark flags, search, the welcome checklist completion dialog, share
 * analytics, payments, deferred deep links and external onboarding. Several kinds hand out another
 * NavigationAction as a callback, so a dialog or billing flow later runs a different kind of this
 * same class. Any kind outside 0 to 28 falls to the last branch, which starts onboarding by the
 * COMPLETION strategy.
 */
package app.delayed

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import settings.callbacks.SendPrivateChatToggleAction

import timber.log.Timber

class NavigationAction(private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            0 -> {
                // Pops back only while the welcome checklist is on screen, so an unrelated screen
                // is never closed by this kind.
                if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) {
                    FragmentNavigator.handleBackPressed()
                }
            }
            // Records that the post tab pulse coach mark was shown, keyed by this preference name;
            // kind 3 does the same for the profile tab.
            1 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
            2 -> MBApplication.getMainActivity().openDrawer(false)
            3 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
            4 -> {
                val fragment = FragmentNavigator.getCurrentFragment()
                // Skips opening search when the current fragment already is a SearchFragment, so a
                // second search screen is not stacked on the first.
                if (fragment !is SearchFragment) {
                    // Search opens scoped to the id of the space currently held in
                    // Spaces.currentSpace.
                    SearchFragment.create(Spaces.currentSpace.value.id).show()
                }
            }
            5 -> {
                if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) {
                    FragmentNavigator.handleBackPressed()
                }
            }
            6 -> {
                // The completion dialog appears only when no full-screen container dialog is up.
                // Its callback is kind 5, which backs out of the checklist if it is showing.
                if (!FullScreenContainerDialog.isShowing()) {
                    WelcomeChecklistCompleteDialog.create(
                        NavigationAction(
                            5
                        )
                    ).show()
                }
            }
            // Logs a share of the current network, passing its id once as a string and once as the
            // raw value.
            7 -> LegacyAnalytics.sendSharedEvent(
                "shared from invite accepted popup",
                "create",
                "space",
                Network.current().id.toString(),
                "referral link",
                Network.current().id
            )
            8 -> {}
            9 -> Conversations.refresh()
            10 -> {
                ToastUtil.showDefault(2131887630)
                FragmentNavigator.handleBackPressed()
            }
            11 -> FragmentNavigator.handleBackPressed()
            // Purchases are launched with an empty action as the completion callback.
            12 -> PaymentController.launchPurchases(RxUtil.getEmptyAction())
            13 -> {
                // Users past due on an Apple subscription are sent to the manage link in the
                // browser. Everyone else sees a dark loading dialog while billing info is
                // launched.
                if (User.current().isPastDueSubscriptionApple) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else {
                    LoadingDialog.showDark()
                    // Kind 15 is the completion callback; it closes the loading dialog opened just
                    // above.
                    PaymentController.launchBillingInfo(NavigationAction(15))
                }
            }
            14 -> FragmentNavigator.showFragment(MigrationAuthorizationPopup.create())
            15 -> LoadingDialog.close()
            16 -> {
                // The coroutine body is a compiled suspend lambda, launched as the block itself
                @Suppress("UNCHECKED_CAST")
                MBApplication.getScope().launch(
                    block = SendPrivateChatToggleAction()
                )
                // Logged right after the launch call returns, before the launched work has run.
                Timber.d("Successfully updated user Private Chat settings.")
            }
            17 -> FragmentNavigator.handleBackPressed()
            18 -> FragmentNavigator.handleBackPressed()
            19 -> FragmentNavigator.handleBackPressed()
            20 -> FragmentNavigator.handleBackPressed()
            21 -> {
                // Confirms the plan change with a toast, then leaves the screen.
                ToastUtil.showDefault(R.string.mb_plan_change_success)
                FragmentNavigator.handleBackPressed()
            }
            22 -> FragmentNavigator.handleBackPressed()
            23 -> {}
            24 -> {}
            25 -> Timber.d("Default Success Handler Invoked")
            26 -> {
                // Replays a deep link stored for later; nothing happens when none is cached.
                val cachedLink = DeepLinkManager.deferredLink
                if (cachedLink != null) {
                    DeepLinkManager.invokeLink(cachedLink)
                }
            }
            27 -> {}
            28 -> {
                Timber.d("Entering Network (Completion)...")
                ExternalOnboarding.navigator.beginCompletion()
            }
            else -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        }
    }
}
