/*
 * Routes one consumer callback to one of thirty behaviors, chosen by the integer tag fixed at
 * construction. Tags 0 through 28 each have their own branch, and every other value, negatives
 * included, falls to the final else branch. Each branch casts the two captured values, second and
 * first, and often the incoming params, to the types it expects. A mismatch between a tag and its
 * captured values therefore shows up as a ClassCastException only when the callback fires. The
 * object keeps no mutable state of its own, and all effects go through the fragments, models and
 * static helpers each branch calls.
 */
package com.syrino.android.features.feed.screens

import app.delayed.NavigationAction
import app.callbacks3.ConversationConsumer
import app.callbacks.adapters.ErrorLogConsumer
import notifications.NotificationSettingCallback
import settings.callbacks.PlanConsumer
import app.callbacks2.DispatchedAction
import com.syrino.android.R
import com.syrino.android.contexts.ContextInitializer
import com.syrino.android.features.media.video.players.PlayerRetryTask
import com.syrino.android.ui.fragments.LeaveSpaceFailureCallback

import android.app.DownloadManager

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import okhttp3.internal.toLongOrDefault

import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, selected by [tag], using the two captured values.
 */
class MultiActionConsumer(
    @JvmField val second: Any?,
    @JvmField val first: Any?,
    @JvmField val tag: Int
) : MNConsumer<Any?>, Serializable {
    
    /**
     * Builds the tag 1 handler. The primary constructor takes second before first, so the reply
     * item is stored in second and the fragment in first, which is the order the casts in branch 1
     * read them back.
     */
    constructor(fragment: PostDetailFragment, replyItem: CommentReplyItem) : this(replyItem, fragment, 1)

    /**
     * The unchecked casts to generic types such as (String) -> Unit, MNConsumer<Conversation> and
     * List<MemberData> cannot be verified at runtime because type arguments are erased, so a wrong
     * element type fails later, where the value is actually used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(params: Any?) {
        // Branches do not check that params, first or second have the expected type before
        // casting. Several branches, such as 0, 6 and 24, ignore params entirely and work only
        // from the captured values.
        when (tag) {
            0 -> {
                // Tag 0: second holds the comment model and first the post detail fragment, and
                // the reply targets the comment carried by that model.
                val model = second as CommentModel
                Timber.d("Comment [${model.comment.id}] Reply Button Clicked")
                val comment = model.comment
                val fragment = first as PostDetailFragment
                fragment.replyToComment(comment)
            }
            1 -> {
                val fragment = first as PostDetailFragment
                // Non-members cannot reply. They get a join prompt instead, and the branch returns
                // before second is cast, so the reply item is never touched on this path.
                if (!fragment.post.owningSpaceTag.isMember) {
                    // With the privacy breakdown flag on, the newer dialog receives the space id,
                    // name and gating details separately. Otherwise the legacy dialog receives the
                    // whole space tag and an empty action.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                        val spaceId = fragment.post.owningSpaceTag.id
                        val spaceName = fragment.post.owningSpaceTag.name
                        val isPrivate = fragment.post.owningSpaceTag.isAccessGated
                        val isOpenSpace = fragment.post.owningSpaceTag.isJoinable
                        // True only when the flag is on and the owning space lacks about-plan
                        // access; for example, flag on with access present gives false, and flag
                        // off gives false whatever the access.
                        val isCtaNavigationEnabled =
                            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !fragment.post.owningSpaceTag.hasSpaceAboutPlanAccess
                        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                            spaceId, spaceName, isPrivate, isOpenSpace, isCtaNavigationEnabled,
                            { ContextInitializer(14)() },
                            DismissDialogAction(0)
                        )
                    } else {
                        val spaceTag = fragment.post.owningSpaceTag
                        val emptyAction = RxUtil.getEmptyAction()
                        DialogUtil.legacyShowJoinOwningSpaceDialog(spaceTag, emptyAction)
                    }
                    return
                }
                val item = second as CommentReplyItem
                // A reply item that carries a target comment opens a reply to that comment and
                // returns. Without one, the reply goes to the root thread of the post.
                if (item.hasTargetComment) {
                    val commentId = item.targetCommentId
                    Timber.d("Comment Reply for Thread $commentId Clicked")
                    fragment.replyToComment(item.targetComment)
                    return
                }
                Timber.d("Comment Reply for Root Thread Clicked")
                fragment.replyToRootThread()
            }
            2 -> {
                // Tag 2: params is a Boolean confirmation. On true, the post fragment is marked
                // dismiss-confirmed before the optional action in first runs. On false, nothing
                // happens at all.
                if (params as Boolean) {
                    (second as PostFragment).isDismissConfirmed = true
                    val action = first as MNAction?
                    action?.run()
                }
            }
            3 -> {
                // Tag 3: params is the permission result. A download is enqueued only when it is
                // true and the downloads directory check passes. The prebuilt request comes from
                // first, and the asset in second is used only for the log line. Every other case
                // shows a warning toast and enqueues nothing.
                if (params as Boolean) {
                    if (OsUtil.checkDownloadsDirectory()) {
                        val downloadService = AppUtil.getDownloadService()
                        ToastUtil.showDefault(R.string.file_download_started)
                        Timber.d("Starting File Download: %s", (second as AssetData).assetUrl)
                        downloadService.enqueue(first as DownloadManager.Request)
                    } else {
                        Timber.w("Download Aborted. Download Directory Not Found!")
                        ToastUtil.showWarning(R.string.file_download_path_not_found)
                    }
                    return
                }
                Timber.w("Download Aborted. User did not give permission!")
                ToastUtil.showWarning(R.string.file_download_path_not_found)
            }
            4 -> {
                // Tag 4: params is the error from the failed media fetch. The player's status is
                // updated before the retry task in first runs, so the two steps always happen in
                // that order.
                val error = params as CommandError
                Timber.e("Could not refetch media: " + error.message)
                val proxy = second as ExoPlayerProxy
                proxy.updateStatusState(900)
                val task = first as PlayerRetryTask
                task.run()
            }
            5 -> {
                // Tag 5: params is an optional file info. An empty optional leaves the branch
                // without showing the loading dialog or calling anything.
                val optionalFileInfo = params as MNOptional<*>
                if (optionalFileInfo.value != null) {
                    val fileInfo = optionalFileInfo.value as LocalFileInfo
                    Timber.d("Selected image")
                    // The loading dialog is closed on the success path, just before the
                    // callback runs. Both error branches close it before they show an
                    // error dialog.
                    LoadingDialog.showDark()
                    // Only an image with a non-null uri is size-checked. Its size is read through
                    // the content resolver of the dialog scope held in second, and on success the
                    // uri's string form goes to the callback in first.
                    if (fileInfo.isImage && fileInfo.uri != null) {
                        val uri = fileInfo.uri!!
                        val contentResolver = (second as SmallDialogScope).dialog.viewContext.contentResolver
                        val fileSize = uri.targetFileSize(contentResolver)
                        Timber.d("Image is valid")
                        // AssetHandler decides whether the size is acceptable. A file that fails
                        // the check produces a file-size-exceeded error dialog, and the callback
                        // is not called.
                        if (AssetHandler.isValidFileSize(fileSize)) {
                            Timber.d("Image is valid size")
                            val urlString = fileInfo.uri.toString()
                            LoadingDialog.close()
                            val callback = first as (String) -> Unit
                            callback(urlString)
                        } else {
                            Timber.d("Image is too large")
                            val commandError = CommandError.fileSizeExceeded()
                            LoadingDialog.close()
                            SmallDialog.showError(commandError)
                        }
                    } else {
                        Timber.d("Selected image is not valid")
                        LoadingDialog.close()
                        SmallDialog.showError(MNString.fromStringRes(R.string.post_error_attach_image))
                    }
                }
            }
            // Tag 6: the location in first is handed to the search location fragment in second,
            // and params is ignored.
            6 -> {
                (second as SearchLocationFragment).setLocation(first as LocationData)
            }
            7 -> {
                // Tag 7: on true, first is a factory that is invoked to create a fresh binding,
                // which is then stored in the component in second. On false, the component's
                // current binding is left unchanged.
                if (params as Boolean) {
                    val viewBinding = (first as Function0<*>).invoke() as ViewBinding
                    (second as AutoComponentViewBinding<ViewBinding>).binding = viewBinding
                }
            }
            8 -> {
                // Tag 8: on false, the picture-in-picture activity in second finishes. In both
                // cases the action in first is queued in FragmentNavigator.pendingActions rather
                // than being run here.
                if (!(params as Boolean)) {
                    (second as BasePipActivity).finish()
                }
                FragmentNavigator.pendingActions.add(first as MNAction)
            }
            9 -> {
                // Tag 9: the email input is read through the view context of the subscription
                // handler in first. An invalid address sets the error flag and message, signals
                // the LEFT_MESSAGE property change, and returns without moving forward.
                val model = second as ExternalForgotPasswordPromptFragmentModel
                val inputText = model.emailEditModel.inputText.get((first as SubscriptionHandler).viewContext)
                if (!StringUtil.isValidEmailAddress(inputText)) {
                    model.emailEditModel.setHasError(true)
                    val hasValidEmailAddress = MNString.fromStringRes(R.string.validation_email)
                    model.emailEditModel.setLeftMessageText(hasValidEmailAddress)
                    model.emailEditModel.markPropertyChanged("LEFT_MESSAGE")
                    return
                }
                // For a valid address, the keyboard is hidden and the email is stored in the
                // shared onboarding credentials before the strategy moves forward.
                AppUtil.hideKeyboard()
                val emailString = model.emailEditModel.inputText.get((first as SubscriptionHandler).viewContext)
                ExternalOnboarding.userCredentials.email = emailString
                val strategy = model.strategy
                strategy.goForward()
            }
            10 -> {
                val settingData = second as NotificationSettingsData
                // Tag 10: the setting id is parsed as a space id, and any non-numeric id becomes
                // -1. For example, "42" gives 42 and "abc" gives -1.
                val spaceId = settingData.id.toLongOrDefault(-1L)
                // The toggle state is read from the view holder's component model at the moment
                // the callback fires. It is then sent to the network update together with the
                // space id and the success and failure callbacks.
                val isToggled = (first as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder).component.model.isToggled
                val activity = MBApplication.getMainActivity()
                val spaceNotificationCallback = NotificationSettingCallback(settingData, isToggled, spaceId)
                val leaveSpaceFailureCallback = ErrorLogConsumer(spaceId, 3)
                NetworkPresenter.updateSpaceNotificationSetting(activity, spaceId, isToggled, spaceNotificationCallback, leaveSpaceFailureCallback)
            }
            11 -> {
                // Tag 11: the row is marked busy before the plan info flow is launched for the
                // purchase's bundle id, and the same holder is passed to the result callback.
                val holder = second as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                holder.component.model.markBusy()
                val bundleId = (first as SettingsPurchase).bundleId
                val callback = PlanInfoCallback(holder, 8)
                PaymentController.launchPlanInfo(bundleId, callback)
            }
            12 -> {
                // Tag 12: the main content is shown only on true, but the side effect's completion
                // callback runs in either case.
                if (params as Boolean) {
                    (second as MainFragment).showMainContent()
                }
                val effect = (first as SideEffect.ShowCustomLink).onComplete
                effect.invoke()
            }
            13 -> {
                // Tag 13: the string in second is passed as the first argument to openSmsApp,
                // alongside the phone number from the contact body in first.
                val contactBody = first as ContactBody
                ExternalServiceHelper.openSmsApp(second as String, contactBody.phone)
            }
            14 -> {
                // Tag 14: only an achieved level opens its detail screen, using the level id and
                // the space id of the user level fragment. Levels that are not achieved do
                // nothing.
                val ambassadorLevel = second as AmbassadorLevel
                if (ambassadorLevel.isAchieved) {
                    LevelDetailFragment.create(ambassadorLevel.id, (first as UserLevelFragment).spaceId).show()
                }
            }
            15 -> {
                // Tag 15: the incoming message is wrapped in a new payload that keeps the
                // isNewMessage flag from the payload in first. That new payload is then handed to
                // the conversation consumer in second.
                val chatMessageData = params as ChatMessageData
                (second as ConversationConsumer).accept(ChatMessagePayload((first as ChatMessagePayload).isNewMessage, chatMessageData))
            }
            16 -> {
                val conversationData = params as ConversationData
                // Tag 16: the incoming conversation data is applied to the existing conversation
                // in second, with the consumer in first passed along to the helper.
                Conversation.applyConversationData(second as Conversation, first as MNConsumer<Conversation>, conversationData)
            }
            17 -> {
                val data = params as ConversationData
                // Tag 17: a new conversation is built with fresh service and use-case instances.
                // Its go-to-message data is set from second before it is registered, and it is
                // registered before the consumer in first receives it.
                val conversation = Conversation.Companion.create(
                    data,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
                conversation.goToMessageData = second as Conversation.GoToMessageData
                Conversations.registerConversation(conversation)
                (first as MNConsumer<Conversation>).accept(conversation)
            }
            18 -> {
                // Tag 18: the fetching flag is cleared and the fetched space is stored before the
                // response in first is selected, with false passed as the second argument.
                val owningSpace = params as OwnableSpace
                val fragment = second as EventMessageAllPopup
                fragment.isFetchingSpace = false
                fragment.owningSpace = owningSpace
                fragment.selectResponse(first as RsvpResponse, false)
            }
            19 -> {
                val space = params as OwnableSpace
                // Tag 19: the loading dialog closes first. One member list is then set up for each
                // response, in the fixed order YES, MAYBE, NO, NONE, and only after all four does
                // the optional callback run.
                LoadingDialog.close()
                val callback = first as MNAction?
                val fragment = second as RsvpMembersFragment
                fragment.setupMemberList(space, RsvpResponse.YES)
                fragment.setupMemberList(space, RsvpResponse.MAYBE)
                fragment.setupMemberList(space, RsvpResponse.NO)
                fragment.setupMemberList(space, RsvpResponse.NONE)
                MNCallback.safeInvoke(callback)
            }
            20 -> {
                // Tag 20: params is passed through as the instance index. Every response list is
                // reloaded except the one matching second. For example, second = MAYBE reloads
                // YES, NO and NONE, while a null second matches nothing, so all four reload.
                val instanceIndex = params as String
                val gestalts = arrayOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
                val gestaltsLength = gestalts.size
                var index = 0
                while (index < gestaltsLength) {
                    val gestalt = gestalts[index]
                    if (gestalt != second as RsvpResponse?) {
                        (first as RsvpMembersFragment).reloadMemberList(instanceIndex, gestalt)
                    }
                    index++
                }
            }
            21 -> {
                val members = params as List<MemberData>
                // Tag 21: any non-empty page allows further loading, and an empty page stops it.
                // The loading flag is cleared and the list refreshed before the optional callback
                // receives the same members.
                val canLoadMore = members.isNotEmpty()
                val list = second as RsvpMembersList
                list.canLoadMore = canLoadMore
                list.isLoading = false
                list.updateList()
                val callback = first as MNConsumer<List<MemberData>>?
                MNCallback.safeInvoke(callback, members)
            }
            22 -> {
                val listComponent = second as RsvpMembersList
                // Tag 22: when a different member was selected, that old row is refreshed first.
                // The selection is then updated and the new row refreshed, so tapping the
                // already-selected member refreshes its row only once.
                val selectedMember = listComponent.selectedMember
                val selectThisMember = first as MemberData
                if (selectedMember != selectThisMember) {
                    listComponent.notifyItemChanged(listComponent.selectedMember)
                }
                listComponent.selectedMember = selectThisMember
                listComponent.notifyItemChanged(selectThisMember)
            }
            23 -> {
                // Tag 23: the edit model returns to idle before the optional consumer in first
                // receives the save result, so the model is idle whether the save succeeded or
                // failed.
                val saveResult = params as Boolean
                (second as SettingsEditModel).markIdle()
                MNCallback.safeInvoke(first as MNConsumer<Boolean>?, saveResult)
            }
            // Tag 24: the button is enabled exactly when the checkbox is checked, with the
            // checkbox state read at the time the callback fires.
            24 -> {
                (second as LegacyButtonComponent).model.markEnabled((first as CheckBoxComponent).model.isChecked)
            }
            25 -> {
                val data = params as ListData<NotificationSettingsData>
                // Tag 25: the fragment's hasMoreItems flag follows the page data. The items are
                // copied into a new ArrayList before being passed to the optional callback.
                val canLoadMore = data.hasMoreItems()
                (second as SettingsNotificationsListFragment).hasMoreItems = canLoadMore
                val listOfSettings = ArrayList(data.items)
                val callback = first as MNConsumer<List<NotificationSettingsData>>?
                MNCallback.safeInvoke(callback, listOfSettings)
            }
            26 -> {
                val fragment = first as SettingsPlanFragment
                val coroutineScope = fragment.viewLifecycleOwner.lifecycleScope
                val bundleData = fragment.bundle
                // Tag 26: first() throws NoSuchElementException when the bundle has no plans. The
                // onboarding flow runs in the fragment's view lifecycle scope, so it is tied to
                // that view's lifetime.
                val planData = bundleData.plans.first()
                val component = second as NavigationButtonComponent
                InternalOnboarding.launchOnboarding(component, coroutineScope, bundleData, planData, onResult = PlanConsumer(fragment, 1))
            }
            27 -> {
                // Tag 27: on true, the dispatched action in second runs and the branch returns. On
                // false, only the button model in first goes back to idle.
                if (params as Boolean) {
                    Timber.d("User chose to continue the purchase anyway...")
                    (second as DispatchedAction).run()
                    return
                }
                (first as LegacyButtonModel).markIdle()
            }
            28 -> {
                // Tag 28: the new bundle is stored before the toast, so the toast shows the
                // updated name. The button goes idle, and the body components are cleared before
                // being set up again. The scroll to top is posted to run later, while rendering
                // happens immediately.
                val updatedBundle = params as PurchasedBundleData
                val fragment = second as SettingsPlanFragment
                fragment.purchasedBundle = updatedBundle
                (first as LegacyButtonModel).markIdle()
                ToastUtil.showDefault(fragment.resolveString(R.string.settings_plan_change_success, fragment.purchasedBundle.name))
                fragment.clearBodyComponents()
                fragment.onSetupComponents()
                fragment.post { fragment.scrollToTop() }
                fragment.renderAndPopulate()
            }
            else -> {
                // Fallback for every other tag: params is the button model, which is marked busy
                // before the request. The bundle id comes from the toggle fragment and the plan id
                // from first, and both go to changeBundlePlan along with the success and error
                // callbacks.
                val model = params as LegacyButtonModel
                model.markBusy()
                val fragment = second as SettingsPlanToggleFragment
                val backingData = fragment.bundle
                val bundleId = backingData.id
                val bundlePlanData = first as PlanData
                val planId = bundlePlanData.id
                val consumer = NavigationAction(21)
                val errorCallback = LeaveSpaceFailureCallback(model, 4)
                NetworkPresenter.changeBundlePlan(fragment, bundleId, planId, consumer, errorCallback)
            }
        }
    }
}
