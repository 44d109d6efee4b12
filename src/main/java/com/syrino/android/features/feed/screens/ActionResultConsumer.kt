/*
 * Runs one of many result handlers chosen by the case index fixed when the consumer is built,
 * casting the untyped result to the type that case expects. Most cases take a CommandError or
 * Throwable and log it, show it in a dialog or toast, or both, sometimes closing the loading
 * dialog first. The other cases respond to an invite request update, a link edit component, a
 * camera boolean, a component to render, a reward status, a button model or, by default,
 * conversation data. The index is the only state, so the caller must pair each index with its
 * matching result type.
 */
package com.syrino.android.features.feed.screens

import androidx.core.util.PatternsCompat
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.onboarding.internal.DismissActionListener
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.PersonalLinkResolveCallback
import com.syrino.android.features.profile.screens.ProfileActionConsumer
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import handlers.ComponentConsumerCallback
import timber.log.Timber
import java.io.Serializable

/**
 * Shared callback whose behaviour is selected by [caseIndex].
 */
class ActionResultConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each `as` cast throws if the result is null or of another type, and that exception leaves
     * acceptThrows. Because of this, a wrong index for a given callback fails at once instead of
     * being ignored.
     */
    override fun acceptThrows(result: Any?) {
        when (this.caseIndex) {
            0 -> {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            1 -> {
                val commandError3 = result as CommandError
                Timber.e("Failed to delete comment: ${commandError3.message}")
                DialogUtil.showError(commandError3)
            }
            2 -> {
                val commandError4 = result as CommandError
                // The loading dialog is closed before the error is shown.
                LoadingDialog.close()
                DialogUtil.showError(commandError4)
            }
            3 -> {
                val commandError5 = result as CommandError
                LoadingDialog.close()
                Timber.w(commandError5)
                DialogUtil.showError(commandError5)
            }
            4 -> {
                val inviteRequestUpdateData = result as InviteRequestUpdateData
                // Only a paid host approval gets the dialog. Any other update is logged and handed
                // to App.beginTerminalFailure.
                if (inviteRequestUpdateData.isPaidHostApproval) {
                    val dialog = LegacySmallDialog()
                    // The dismiss listener is added to the dialog itself before the builder wraps
                    // it, so it fires however the dialog is closed. Tapping outside does not close
                    // it, because outside-click dismissal is turned off on the next lines.
                    dialog.addOnDismissListener(DismissActionListener(0))
                    val builder = SmallDialogBuilder(dialog)
                    builder.withAutoDismissOnOutsideClick(false)
                    // The title string resource is formatted with the name of the bundle that
                    // InternalOnboarding currently holds.
                    builder.withTitle(MNString.fromStringRes(2131886173, InternalOnboarding.bundleContext.bundle.name))
                    builder.withGutter(ActionWithTitle(2131886480))
                    builder.show()
                } else {
                    Timber.e(InternalOnboarding::class.simpleName + " needs to provide a valid callback to respond to Pusher event for Host Approval.")
                    App.beginTerminalFailure()
                }
            }
            5 -> {
                val commandError6 = result as CommandError
                Timber.e(commandError6)
                DialogUtil.showError(commandError6)
            }
            6 -> {
                val commandError7 = result as CommandError
                Timber.e(commandError7)
                DialogUtil.showError(commandError7)
            }
            7 -> {
                val linkEditComponent = result as LinkEditComponent
                val model = linkEditComponent.model
                // Resolution starts only for a link that is not resolved, not in error, not busy
                // and has non-blank input. Calling markBusy below makes this guard skip any repeat
                // call until the model stops being busy.
                if (!model.hasResolvedLink && !model.hasError && !model.isBusy && !linkEditComponent.inputText.isBlank()) {
                    val consumer = ProfileActionConsumer(linkEditComponent, 1)
                    // For example, text shaped like a web address goes to the network resolver,
                    // tagged "personal_link". Plain text such as "hello" is not sent there: it
                    // goes straight to the consumer on the else branch.
                    if (PatternsCompat.WEB_URL.matcher(linkEditComponent.inputText).matches()) {
                        linkEditComponent.model.markBusy()
                        NetworkPresenter.resolveEmbeddedLink(
                            linkEditComponent,
                            linkEditComponent.inputText,
                            "personal_link",
                            PersonalLinkResolveCallback(linkEditComponent),
                            ComponentConsumerCallback(consumer, linkEditComponent, 11)
                        )
                    } else {
                        consumer.accept(linkEditComponent)
                    }
                }
            }
            8 -> {
                val profilePictureTaken = result as Boolean
                // The camera is opened only when the result is true. A false result does nothing.
                if (profilePictureTaken) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                }
            }
            9 -> {
                val baseComponent = result as BaseComponent<*, *>
                baseComponent.renderAndPopulate()
            }
            10 -> {
                result as TextModel
            }
            11 -> {
                DialogUtil.showError(result as CommandError)
            }
            12 -> {
                DialogUtil.showError(result as CommandError)
            }
            13 -> {
                Timber.d(result as CommandError)
            }
            14 -> {
                result as PlaceholderFragment
            }
            15 -> {
                result as CommandError
            }
            16 -> {
                result as CommandError
            }
            17 -> {
                result as List<*>
            }
            18 -> {
                result as CommandError
            }
            19 -> {
                result as CommandError
            }
            20 -> {
                val throwable = result as Throwable
                Timber.e(throwable)
            }
            21 -> {
                ToastUtil.showError(result as CommandError)
            }
            22 -> {
                val throwable7 = result as Throwable
                ToastUtil.showError(MNString.fromStringRes(R.string.generic_error))
                Timber.e(throwable7)
            }
            23 -> {
                ToastUtil.showError(result as CommandError)
            }
            24 -> {
                result as RewardStatusModel
                // The reward status is only cast. The level screen always opens for the current
                // network's id.
                UserLevelFragment.create(Network.current().id).show()
            }
            25 -> {
                ToastUtil.showError(result as CommandError)
            }
            26 -> {
                result as LegacyButtonModel
                // The analytics event is sent before the back press is handled, while the current
                // network is still the one to report.
                LegacyAnalytics.sendEvent("clicked invitee welcome modal dismiss button", "click", "button", "clicked_invitee_welcome_dismiss", Network.current().id)
                FragmentNavigator.handleBackPressed()
            }
            27 -> {
                val throwable5: Throwable = result as CommandError
                Timber.e("Could not fetch current user reactions: ${throwable5.message}")
            }
            28 -> {
                val throwable6: Throwable = result as CommandError
                Timber.w("Could not fetch overflowed message: ${throwable6.message}")
            }
            else -> {
                // Any index outside 0 to 28, including a negative one, lands here and expects
                // ConversationData. The data is cached first, so the lookup by id on the next line
                // can find it.
                val conversationData = result as ConversationData
                Conversations.cacheConversations(conversationData)
                val conversation = Conversations.getConversation(conversationData.id)
                // The chat toast appears only when the cached conversation is found and the main
                // fragment is both showing and non-null.
                if (conversation != null && FragmentNavigator.isMainFragmentShowing()) {
                    val mainFragment = FragmentNavigator.getMainFragment()
                    if (mainFragment != null) {
                        mainFragment.handleShowChatToast(conversation)
                    }
                }
            }
        }
    }
}
