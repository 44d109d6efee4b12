/*
 * Runs one of many small UI follow-up steps, choosing the step from the mode given at
 * construction. Every branch except mode 24 casts target to the type its step needs, so a target
 * of the wrong type for its mode throws ClassCastException when runThrows is called. The steps
 * range from marking models idle, busy or dirty and rerendering views to navigation, dialogs,
 * permission requests, analytics and toasts. Mode 18 schedules a fresh runner for itself, so one
 * call can start a repeating poll.
 */
package com.syrino.android.features.feed.screens

import app.imagedecode.LazyBindingSupplier
import androidx.fragment.app.DialogFragment

import app.callbacks4.ActionDispatcher
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.DialogRunnable
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import settings.callbacks.ActionConsumer
import app.dispatch5.CallbackDispatcher
import app.delayed.NavigationFactoryFunction
import permissions.PermissionCallback
import runnables.LegacyConversationRunnable

import java.io.Serializable

import kotlin.math.log10

import timber.log.Timber

class UiActionRunner(
    private val target: Any,
    private val mode: Int
) : MNAction, Serializable {
    /**
     * Modes 0 to 28 each have their own branch. Any other value, including a negative one, falls
     * to the last branch, which needs an ExternalAlertPendingApprovalOnlyFragmentModel target.
     */
    override fun runThrows() {
        when (mode) {
            0 -> {
                Timber.d("Space Refreshed")
                (target as ActionDispatcher).run()
            }
            1 -> (target as ComposerBarModel).markIdle()
            2 -> {
                Timber.d("Comment Deleted")
                (target as PostCommentAdapter).notifyDataSetChanged()
            }
            3 -> (target as PartialConversationLaunch).run()
            4 -> (target as DialogRunnable).run()
            5 -> (target as ViewImageDialogBinding).spinner.gone()
            6 -> FragmentNavigator.showDialog(target as DialogFragment)
            7 -> {
                val shouldUseBackArrow = 27
                // The conversation runnable is not run here. It is handed to AppUtil.runOnUiThread
                // with the value 27.
                AppUtil.runOnUiThread(LegacyConversationRunnable(target as ExternalAlertPasswordSentFragmentModel, shouldUseBackArrow))
            }
            // Assumes the view holder's component carries a NavigationButtonModel, or the second
            // cast throws.
            8 -> ((target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder).component.model as NavigationButtonModel).markIdle()
            // Modes 9 and 10 rerender either the legacy fragment's tab container or the newer main
            // fragment's profile tab.
            9 -> (target as LegacyMainFragment).tabContainer.rerenderView()
            10 -> (target as MainFragment).viewModel.profileTab.rerenderView()
            11 -> {
                // Records the share with the level's space id as text, together with the current
                // network's id.
                LegacyAnalytics.sendSharedEvent(
                    "shared from level details",
                    "create",
                    "space",
                    (target as LevelDetailFragment).spaceId.toString(),
                    "referral link",
                    Network.current().id
                )
            }
            12 -> {
                // YES is the fallback panel when the shown child is null or is not an
                // RsvpMembersList. Otherwise the child's own RSVP type is used.
                val sentNo = RsvpResponse.YES
                val shouldUseBackArrow = target as RsvpMembersFragment
                val currentChildFragment = shouldUseBackArrow.currentChildFragment
                val currId = currentChildFragment as? RsvpMembersList
                val currentPanel = currId?.getRsvpType() ?: sentNo
                // The menu gets a CallbackDispatcher wrapping the same fragment, created with the
                // value 25.
                DialogUtil.showRsvpMembersListMoreMenu(shouldUseBackArrow.eventCard, currentPanel, CallbackDispatcher(shouldUseBackArrow, 25))
            }
            13 -> {
                (target as NavigationFactoryFunction).invoke()
                // This log line is written only if invoke returns without throwing.
                Timber.d("Successfully updated user Gif Autoplay toggle.")
            }
            // Opens the user's greetingPopupUrl with both flags false and an ActionConsumer
            // created with the value 11 as the callback.
            14 -> UrlUtil.handleUrl((target as User).greetingPopupUrl, false, false, ActionConsumer(11))
            15 -> {
                val shouldUseBackArrow2 = target as LiveBroadcastMediaSetupComposite
                val curQuotes = shouldUseBackArrow2.micLevelLabel.model
                curQuotes.text = MNString.fromStringRes(2131886565)
                // The label model is edited in place and then marked dirty, before the row's right
                // component is swapped.
                curQuotes.markDirty()
                // The mic level row shows the success icon (LazyBindingSupplier 19 builds it) once
                // the label text is replaced.
                shouldUseBackArrow2.micLevelRow.rightComponent = LazyBindingSupplier(shouldUseBackArrow2, 19).invoke() as ViewComponent<*>
            }
            16 -> {
                (target as SettingsPrivateResponsesFragmentModel).isBusy.value = false
                // The busy flag is cleared before leaving the screen, and the success toast is
                // shown after navigating back.
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(2131888116)
            }
            // Modes 17 and 20 do the same for two prompt component types: they turn the feed
            // host's scroll intercept back on.
            17 -> (target as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(true)
            18 -> {
                val currId2 = target as MicrophoneMeter
                // Reports the level in decibels and polls again while the microphone stays live
                if (currId2.isMicrophoneLive) {
                    val currentPanel2 = currId2.recorder
                    // With no recorder, nothing is reported, but polling still continues while the
                    // microphone is live.
                    if (currentPanel2 != null) {
                        val curQuotes2 = currentPanel2.maxAmplitude.toDouble()
                        // A maxAmplitude of 1000 reports 20·log10(1000) = 60. A reading of 0 is
                        // skipped, because log10(0) would be negative infinity.
                        if (curQuotes2 > 0.0) {
                            currId2.levelListener.accept(20 * log10(curQuotes2))
                        }
                    }
                    // Each pass schedules a new mode-18 runner on the same meter 200 ms later,
                    // giving about five readings per second. Polling ends only when
                    // isMicrophoneLive turns false.
                    AppUtil.runAfterDelay(200L, UiActionRunner(currId2, 18))
                }
            }
            19 -> (target as ComposerComponentModel).markDirty()
            20 -> (target as ProfilePromptSetContainerComponent).model.feedHost.toggleHostScrollIntercept(true)
            21 -> {
                val shouldUseBackArrow3 = (target as WalletsListComposite).addWalletText.model
                // The model of addWalletText must be a TextModel for its busy state to be cleared
                // here.
                val url = shouldUseBackArrow3 as TextModel
                url.markBusy(false)
            }
            22 -> (target as WalletListItemModel).markIdle()
            23 -> (target as ProgressRequestBody.CountingSink).active = false
            // This branch ignores target. It requests the camera permission with a
            // PermissionCallback created with the value 15.
            24 -> DevicePermissionHandler.handlePermission(PermissionCallback(15), DevicePermissionHandler.Permission.CAMERA)
            // Modes 25 and 27 do the same on two live-space screens: they toggle the header
            // model's secondary right item and hide the search bar.
            25 -> {
                val sentNo2 = target as InviteSpeakerFragment
                sentNo2.toolbarComponent.model.toggleSecondaryRightVisible()
                (sentNo2.searchBarComponent.model as SearchBarModel).gone()
            }
            // Navigates to the profile of the attendee behind the avatar, by person id.
            26 -> sendNavigationCommand(NavigateToProfile((target as LiveAttendeeAvatar).person.id))
            27 -> {
                val sentNo3 = target as LiveSpaceParticipantsFragment
                sentNo3.titleComponent.model.toggleSecondaryRightVisible()
                (sentNo3.searchBarComponent.model as SearchBarModel).gone()
            }
            28 -> {
                val shouldUseBackArrow4 = target as ExternalAccountManagementFragmentModel
                // The busy state is cleared first, then the strategy handles the back step.
                shouldUseBackArrow4.statusModel.markBusy(false)
                shouldUseBackArrow4.strategy.goBack()
            }
            else -> ExternalAlertPendingApprovalOnlyFragmentModel.handleAction(target as ExternalAlertPendingApprovalOnlyFragmentModel)
        }
    }
}
