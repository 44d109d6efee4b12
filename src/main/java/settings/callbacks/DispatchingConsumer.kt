/*
 * Runs one of thirty callback bodies, chosen by the integer kind fixed at construction. Each body
 * treats first and second as values captured when the consumer was built, and the accepted
 * argument as the result being delivered. Every branch casts these values to the types its body
 * expects, so a kind paired with values of other types fails with a ClassCastException on accept.
 * Several branches ignore the argument, and many pass work on to further callback objects built
 * with their own kind numbers. Any kind outside 0 to 28, negatives included, falls through to the
 * membership-status branch.
 */
package settings.callbacks

import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.TypedActionRunnable
import app.callbacks2.DispatchedAction
import app.callbacks3.FragmentAction
import app.callbacks4.ProfilePhotoCameraCallback
import app.callbacks5.ButtonResultConsumer
import app.callbacks6.CourseLoadAction
import app.callbacks6.SpaceAboutCallback
import app.composer.handlers.ComposerAction
import app.composer.handlers.MultiCaseConsumer
import app.dispatch2.NotificationSettingErrorCallback
import buttonstate.ButtonModelAction
import app.dispatch6.ActionConsumer
import app.handlers.NotificationSettingCallback
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callback bodies, chosen by [kind], on the captured [first] and [second] values.
 */
class DispatchingConsumer(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Receives the delivered value o and dispatches on kind. No branch catches anything, so
     * exceptions from the casts or from the methods called propagate to the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (kind) {
            // Kind 0 ignores o. It sends the switch's current state as the space's notification
            // setting, with separate callbacks for success and error.
            0 -> {
                val switchModel = first as SwitchModel
                // The toggle state is read once, so the server request and both callbacks get the
                // same value even if the switch changes meanwhile.
                val enabled = switchModel.isToggled
                val fragment = second as SpaceManagementFragment

                NetworkPresenter.updateSpaceNotificationSetting(
                    fragment,
                    fragment.space.id,
                    enabled,
                    NotificationSettingCallback(switchModel, fragment, enabled, 5),
                    NotificationSettingErrorCallback(switchModel, enabled, 7))
            }
            // Kind 1 receives a Boolean success flag. The button is returned to idle and the
            // popup's submitting flag cleared whatever the outcome, but the host dialog closes
            // only on success.
            1 -> {
                val success = o as Boolean
                (first as LegacyButtonModel).markIdle()
                val popup = second as StrictPrivacyPopup
                popup.isSubmitting = false

                // Dismissal is re-enabled on the host dialog before dismiss is called, so the
                // close happens with that flag already set.
                if (success) {
                    (popup.containerHost as MBDialog).enableDismiss(true)
                    (popup.containerHost as MBDialog).dismiss()
                }
            }
            // Kind 2 ignores o. It marks the user's greeting as opened, then invokes the captured
            // Boolean function with false.
            2 -> {
                (first as User).markGreetingOpened()
                (second as (Boolean) -> Unit).invoke(false)
            }
            // Kind 3 ignores o and reads the camera dropdown's selection. A null selection stores
            // a null camera and turns mirroring off.
            3 -> {
                val composite = first as LiveBroadcastMediaSetupComposite
                val cameraDropdownModel = second as DropdownModel<*>
                composite.model.selectedCamera = cameraDropdownModel.selectedItem as MediaDevice?

                val type = (cameraDropdownModel.selectedItem as MediaDevice?)?.type
                // Front and back cameras read their own stored preference, defaulting to true and
                // false when unset. For example, a back camera with no stored value gives false,
                // and any other or null device type always gives false.
                composite.model.isCameraMirrored = when (type) {
                    MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, true)
                    MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackCameraMirroringEnabledKey, false)
                    else -> false
                }

                // The checkbox is set to the computed mirroring flag and marked dirty, so the
                // checkbox shows the value just chosen instead of the previous camera's.
                val checkBoxModel = composite.cameraCheckBox.model
                checkBoxModel.toggleChecked(composite.model.isCameraMirrored)
                checkBoxModel.markDirty()
            }
            // Kind 4 receives whether a permission was granted. A denial changes nothing and
            // requests nothing further.
            4 -> {
                val granted = o as Boolean
                if (granted) {
                    val composite = first as PermissionsRequestComposite
                    // The granted permission, captured as second, is removed from the pending set
                    // before the remaining permissions are requested.
                    composite.pendingPermissions.remove(second as DevicePermissionHandler.Permission)
                    composite.requestMissingPermissions()
                }
            }
            // Kind 5 receives the loaded Space and stores it on the navigation builder first. Only
            // then does it decide whether supplemental course data must load before the
            // post-success action runs.
            5 -> {
                val result = o as Space
                val builder = first as SpaceAboutNavigationBuilder
                builder.space = result
                // The safe cast yields null for any Space that is not a FlexSpace, which sends
                // such spaces straight to the else path.
                val course = result as? FlexSpace
                val postSuccessAction = second as CourseLoadAction

                // Course data is fetched only for a FlexSpace that has a course. In that case, the
                // post-success action is handed to the fetch through a wrapper instead of running
                // here.
                if (course != null && course.hasCourse) {
                    (builder.space as FlexSpace).courseFeature.fetchSupplementalCourseData(
                        MBApplication.mainActivity,
                        TypedActionRunnable(1, postSuccessAction),
                        SpaceAboutCallback(builder, 1))
                } else {
                    // Spaces without a course run the post-success action immediately, on the same
                    // call.
                    postSuccessAction.run()
                }
            }
            // Kind 6 receives the fetched user list and gives it to the mention adapter, along
            // with the query string captured as second.
            6 -> {
                val users = o as List<*>
                (first as MentionMemberAdapter).updateMembers(second as String, users)
            }
            // Kind 7 receives an MNOptional. A null value inside it means no file was picked, and
            // nothing is attached.
            7 -> {
                val file = (o as MNOptional<*>).value as LocalFileInfo?
                if (file != null) {
                    val videoComponent = second as VideoAttachmentComponent
                    // The composer and video component are bundled into the action passed to
                    // attachAsset, along with the composer's subscription context.
                    val composer = first as ComposerComponent
                    val action = ComposerAction(videoComponent, composer)
                    val attachmentSourceType = MultiCaseConsumer(1)
                    val draftPost = (composer.model as ComposerComponentModel).draftPost

                    // The file goes into the composer's current draft post, whose model is cast to
                    // ComposerComponentModel.
                    draftPost.attachAsset(composer.subscriptionContext, action, attachmentSourceType, file)
                }
            }
            // Kind 8 ignores o. If the view is no longer available, it does nothing at all.
            8 -> {
                val component = first as ExternalSplashBaseComponent
                if (component.isViewAvailable) {
                    val drawable = (second as ImageView?)?.drawable
                    // A missing image view or drawable skips only the 300 ms transition. The fade
                    // is still marked as ended below, and the drawable must be a
                    // TransitionDrawable.
                    if (drawable != null) {
                        (drawable as TransitionDrawable).startTransition(300)
                    }
                    (component.model as ExternalSplashModel).markFadeEnded()
                }
            }
            // Kind 9 stores the received invite data on the deep link context before invoking the
            // captured action, so the action runs with the data already in place.
            9 -> {
                (first as DeepLinkContext).inviteData = o as InviteData
                MNCallback.safeInvoke(second as MNAction?)
            }
            // Kind 10 handles a failed command. It clears the invite token first, then forwards
            // the same error to the captured error consumer.
            10 -> {
                val error = o as CommandError
                (first as DeepLinkContext).clearInviteToken()
                MNCallback.safeInvoke(second as MNConsumer<CommandError>?, error)
            }
            // Kind 11 opens a share card for the received referral link in the handler's view
            // context, then signals success on the deep link context.
            11 -> {
                val referralLinkData = o as ReferralLinkData
                AppUtil.launchShareCard((first as SubscriptionHandler).viewContext, referralLinkData.referralLink)
                (second as DeepLinkContext).signalSuccess()
            }
            // Kind 12 appends one fetched page of wallets and sets hasNext to false, so no further
            // page is marked as available.
            12 -> {
                val walletList = o as ListData<*>
                val wallets = first as Wallets
                wallets.items.addAll(walletList.items as Collection<Wallet>)
                wallets.hasNext = false
                (second as MNConsumer<Int>).accept(walletList.size())
            }
            // Kind 13 receives segment data and keeps only the segments that have at least the
            // captured minimum of members.
            13 -> {
                val segmentData = o as ListData<GeneratedSegmentData>
                val minMemberCount = second as Int?
                val filterItems = ArrayList<GeneratedSegmentData>()
                for (item in segmentData.items) {
                    val segment = item as GeneratedSegmentData
                    // A null minimum counts as 0, which keeps every segment. With a minimum of 3,
                    // segments of 2, 3 and 5 members keep the last two.
                    if (segment.members.size >= (minMemberCount ?: 0)) {
                        filterItems.add(segment)
                    }
                }
                // The filtered list replaces the items on the same ListData object, which is then
                // passed on unchanged otherwise.
                segmentData.items = filterItems
                (first as MNConsumer<ListData<GeneratedSegmentData>>).accept(segmentData)
            }
            // Kind 14 ignores o. It marks the confirm button busy, then hands the button to the
            // composite's confirm handler if one is set.
            14 -> {
                val buttonModel = first as ButtonModel
                buttonModel.markBusy()
                (((second as ConfirmWalletComposite).model) as ConfirmWalletModel)
                    .onConfirmClickHandler?.accept(ButtonModelAction(buttonModel, 1))
            }
            // Kind 15 ignores o and forwards the clicked item model and its wallet to the list
            // composite's click handler.
            15 -> {
                val model = second as WalletListItemModel
                val wallet = model.wallet
                (first as WalletsListComposite).onItemClickedHandler(model, wallet)
            }
            // Kind 16 receives an activity flag. True runs the first captured action, false runs
            // the second, and exactly one of them runs.
            16 -> {
                val isActive = o as Boolean
                if (isActive) {
                    (first as FragmentAction).run()
                } else {
                    (second as FragmentAction).run()
                }
            }
            // Kind 17 stores the received conversation on the live broadcast fragment before
            // running the captured callback.
            17 -> {
                (first as LiveBroadcastFragment).conversation = o as Conversation
                (second as NotificationSettingCallback).run()
            }
            // Kind 18 ignores o. It shows the participants search bar and hides the title's
            // secondary right element.
            18 -> {
                ((first as LiveSpaceParticipantsFragment).searchBarComponent.model as SearchBarModel).toggleVisible(true)
                (second as TitleModel).toggleSecondaryRightGone()
            }
            // Kind 19 ignores o. It wraps a profile runner for the photo and avatar models in a
            // debounced action and runs that action at once.
            19 -> {
                val debouncer = MNDebouncer()
                val avatarModel = second as StackedAvatarModel
                val photoModel = first as ExternalProfilePhotoFragmentModel
                debouncer.debouncedAction(ProfileCallbackRunner(photoModel, avatarModel, 17)).run()
            }
            // Kind 20 receives the clicked button. With the default avatar it opens the camera to
            // add a photo; otherwise it deletes the current one.
            20 -> {
                val buttonModel = o as ButtonModel
                val photoModel = first as ExternalProfilePhotoFragmentModel

                if (User.current().isDefaultAvatar) {
                    // The add path only launches the camera. The button is still marked dirty
                    // after the if statement.
                    photoModel.launchProfilePhotoCamera(true, ProfilePhotoCameraCallback(photoModel, 1))
                } else {
                    val user = User.current()
                    // The avatar is cleared on the user object and the button marked busy before
                    // the change is committed. The two callbacks built on the button receive the
                    // outcome of the commit.
                    user.clearAvatar()
                    buttonModel.markBusy()
                    user.commitChanges(
                        second as SubscriptionHandler,
                        ButtonModelAction(buttonModel, 3),
                        ButtonResultConsumer(buttonModel, 12))
                    // The preview, the button text and the footer's next-as-skip state are reset
                    // right away, without waiting for the commit to finish.
                    ExternalProfilePhotoFragmentModel.resetAvatarPreview(photoModel.avatarPreview)
                    photoModel.updateAddDeleteProfilePhotoButtonText(photoModel.addDeletePhotoButton, true)
                    photoModel.footerModel?.setNextButtonAsSkip()
                    photoModel.footerModel?.markDirty()
                }
                buttonModel.markDirty()
            }
            // Kind 21 receives a wallet address. It serializes the connector's message to JSON and
            // passes the signing data first and the address second.
            21 -> {
                val address = o as String
                val signingData = (second as BaseWalletConnector).message.toJsonString()
                (first as MNBiConsumer<String, String>).accept(signingData, address)
            }
            // Kind 22 ignores o and closes the loading dialog. It then registers one tab per poll
            // choice, keyed by choice id and labelled with the choice's short display string.
            22 -> {
                LoadingDialog.close()
                val fragment = first as PublicAnswerersFragment

                // A poll with no choices registers no tabs, and the captured action is still
                // invoked afterwards.
                for (choiceData in fragment.pollCard.value.choices.rawDataList) {
                    val pollCard = fragment.pollCard
                    fragment.registerTab(choiceData.id,
                                         pollCard.value.choices.getShortDisplayString(choiceData.id),
                                         PublicAnswerersList.create(pollCard.value, choiceData))
                }

                MNCallback.safeInvoke(second as MNAction?)
            }
            // Kind 23 receives the answerers. The list's hasAnswerers flag is set before
            // forwarding, so the consumer sees the updated flag; an empty list sets it to false.
            23 -> {
                val answerers = o as List<*>
                (first as PublicAnswerersList).hasAnswerers = answerers.isNotEmpty()
                (second as MNConsumer<List<*>>).accept(answerers)
            }
            // Kind 24 ignores o and moves the selection to the captured member.
            24 -> {
                val list = first as PublicAnswerersList
                val member = second as MemberData

                // The old row is refreshed only when the selection really changes. Selecting the
                // same member twice refreshes just that one row.
                if (list.selectedMember != member) list.notifyItemChanged(list.selectedMember)

                list.selectedMember = member
                list.notifyItemChanged(member)
            }
            // Kind 25 runs the captured action first, then resets the wallet list so it reloads
            // from the start.
            25 -> {
                (first as MNAction).run()
                val fragment = second as ExternalSelectWalletFragment
                val listModel = fragment.walletsList.model

                // The list is emptied and, when it is a Wallets list, hasNext is set to true so
                // that more wallets are marked as available to load.
                listModel.walletsList.clear()
                (listModel.walletsList as? Wallets)?.hasNext = true

                // The stored selected wallet is cleared, and the footer's next button is disabled
                // because no wallet is selected now.
                ExternalOnboarding.userCredentials.clearSelectedWallet()
                val footerModel = fragment.viewModel.footerModel
                if (footerModel != null) {
                    footerModel.setNextButtonEnabled(false)
                    footerModel.markDirty()
                }
                listModel.markDirty()
                ToastUtil.showSuccess(2131886475)
            }
            // Kind 26 ignores o. It resets the list as kind 25 does, replaces the selected wallet
            // with a new empty Wallet and disables the continue button.
            26 -> {
                val fragment = first as LegacyInternalSelectWalletFragment
                val listModel = fragment.walletsList.model

                listModel.walletsList.clear()
                (listModel.walletsList as? Wallets)?.hasNext = true

                fragment.selectedWallet = Wallet()

                val continueButtonModel = fragment.continueButton.model as ButtonModel
                continueButtonModel.markDisabled()
                continueButtonModel.markDirty()

                listModel.markDirty()
                ToastUtil.showSuccess(2131886475)
                (second as MNAction).run()
            }
            // Kind 27 receives a completion action. It sends an analytics event, marks the confirm
            // model busy, then buys the model's bundle with the chosen plan and wallet.
            27 -> {
                val onComplete = o as MNAction
                LegacyAnalytics.sendEvent("submitted member_funnel", "submit", "member_funnel", "bundle_buy_crypto_wallet_form_internal")

                val model = first as ConfirmWalletModel
                model.markBusy()
                val bundle = model.bundle
                val planId = model.plan.id
                val wallet = model.wallet
                val fragment = second as LegacyInternalWalletConfirmationFragment

                // Both the success action and the failure consumer carry onComplete, so the
                // caller's completion action is passed on to both outcomes.
                PaymentController.buyBundle(
                    fragment,
                    bundle,
                    planId,
                    wallet,
                    DispatchedAction(onComplete, model, fragment, 23),
                    ActionConsumer(29, onComplete))
            }
            // Kind 28 receives the created wallet and logs it. It then resets the list to reload,
            // shows a toast and runs the captured action.
            28 -> {
                val createdWallet = o as Wallet
                Timber.d("Result from Create Wallet: $createdWallet")

                val model = first as WalletsListModel
                model.walletsList.clear()
                (model.walletsList as Wallets).hasNext = true

                model.markDirty()
                ToastUtil.showSuccess(2131886475)
                (second as MNAction).run()
            }
            else -> {
                // The remaining kinds store the received membership data on the status, then
                // classify it into a single problem value for the captured consumer.
                val membershipStatusData = o as InternalMembershipStatusData
                val status = first as InternalMembershipStatus
                status.data = membershipStatusData
                val onSuccessCallback = second as MNConsumer<InternalMembershipProblem?>
                val data = membershipStatusData

                // The session counts as not started when the data is empty or its plan differs
                // from the onboarding payment plan.
                val isNotStarted = data.isEmpty() || data.planId != InternalOnboarding.paymentInfo.plan.id

                if (isNotStarted) status.problem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
                else {
                    // A bundle with a non-blank archive time is reported as archived, before any
                    // plan is looked up.
                    if (!data.bundle.archivedAt.isBlank()) status.problem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                    else {
                        // The plan is looked up by the data's plan id. If it is missing, or found
                        // but paid, the result is PAID_BUNDLE_UNAVAILABLE.
                        val plan = data.bundle.plans.find { it.id == data.planId }

                        if (plan != null && plan.isNotPaid()) {
                            // The payment info gets a fresh bundle holding only the fields it needs
                            val bundleData = BundleData()
                            bundleData.id = data.bundle.id
                            bundleData.name = data.bundle.name
                            bundleData.archivedAt = data.bundle.archivedAt
                            bundleData.avatarUrls = data.bundle.avatarUrls
                            InternalOnboarding.paymentInfo.setBundlePlanAndInviteToken(bundleData, plan)

                            // Rows are tested in order, and the first match wins. For example,
                            // with neither gate required the result is
                            // PAID_GATELESS_PENDING_PAYMENT whatever the invite status is.
                            status.problem = when {
                                !data.profileQuestionsGateRequired && !data.approvalGateRequired -> InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT
                                data.profileQuestionsGateRequired && !data.approvalGateRequired && !data.profileQuestionsAnswered -> InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED
                                // This row is reached with only the questions gate when the
                                // questions are answered. It also needs one of the three question
                                // flags; otherwise evaluation falls through to the invite-status
                                // rows.
                                data.profileQuestionsGateRequired && !data.approvalGateRequired && (data.bundle.allQuestionsRequired || data.bundle.allQuestionsOptional || InternalOnboarding.requestAccess.allRequiredQuestionsAnswered) -> InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT
                                data.approvalGateRequired && !data.profileQuestionsGateRequired && data.inviteRequest.status == "pending" -> InternalMembershipProblem.PAID_APPROVAL_PENDING
                                data.approvalGateRequired && data.profileQuestionsGateRequired && !data.profileQuestionsAnswered -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED
                                data.approvalGateRequired && data.profileQuestionsGateRequired && data.profileQuestionsAnswered && data.inviteRequest.status == "pending" -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING
                                // An approved request is classified by the status's stored
                                // gateType, not by the data's gate flags. For example,
                                // APPROVAL_ONLY gives PAID_APPROVAL_PENDING_PAYMENT.
                                data.inviteRequest.status == "approved" -> {
                                    when (status.gateType) {
                                        BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                                        else -> {
                                            Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                                            InternalMembershipProblem.UNKNOWN
                                        }
                                    }
                                }
                                // A rejected request is mapped through the same gateType choice
                                // onto the matching denial problems.
                                data.inviteRequest.status == "rejected" -> {
                                    when (status.gateType) {
                                        BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_DENIED
                                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                                        else -> {
                                            Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                                            InternalMembershipProblem.UNKNOWN
                                        }
                                    }
                                }
                                else -> {
                                    Timber.e("Request for approval was neither approved nor rejected.")
                                    InternalMembershipProblem.UNKNOWN
                                }
                            }
                        }
                        else status.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    }
                }

                // Every path above assigns status.problem, so the consumer always receives the
                // value just set.
                onSuccessCallback.accept(status.problem)
            }
        }
    }
}
