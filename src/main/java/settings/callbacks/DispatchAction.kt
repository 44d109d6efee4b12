/*
 * Runs one of many small actions on an untyped target and argument, so a single serializable
 * MNAction class can stand in for many separate callbacks. runThrows picks the branch by
 * caseIndex. Each branch casts target and argument to the types it needs, so whoever builds an
 * instance must pair the index with matching objects, or the cast fails when the action runs.
 * Indexes 0 to 27 have their own branches, and any other value takes the else branch. A few
 * branches only start work, by launching a coroutine or posting to the UI thread, and return
 * before that work finishes.
 */
package settings.callbacks

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import app.consumers.ResultConsumer
import app.dispatch7.ConsumerDispatcher
import app.ui.bindings3.ActionHolder
import app.ui.bindings3.ActionTask
import app.ui.bindings3.PromoCardItem
import app.ui.lambdas3.SwitchLambda
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/** Runs one of several actions, chosen by [caseIndex], on [target] and [argument]. */
class DispatchAction(
    val target: Any?,
    val argument: Any?,
    val caseIndex: Int,
) : MNAction, Serializable {
    /**
     * Nothing is cached between runs: each call re-reads and re-casts the fields, so the same
     * instance can be run more than once.
     */
    override fun runThrows() {
        when (caseIndex) {
            // Closes the privacy popup after acceptance. The button leaves its busy state,
            // submitting is cleared, the return intent carries Key::accepted_tos = true and
            // navigation is allowed, all before any showing full-screen dialog is dismissed.
            0 -> {
                val fragment = target as ButtonModel
                val popup = argument as StrictPrivacyPopup
                fragment.markIdle()
                popup.isSubmitting = false
                FragmentNavigator.setReturnIntent(Intent().putExtra(
                    "Key::accepted_tos", true)
                )
                popup.canNavigate = true
                FullScreenContainerDialog.dismissIfShowing()
            }
            1 -> {
                // Whatever tryShowGreetingPopup returns is handed straight to the SwitchLambda
                // held in argument.
                MainContainerFragment.tryShowGreetingPopup().let {
                    (argument as SwitchLambda).invoke(it)
                }
            }
            // Progress is pushed to 100 before the follow-up action in argument runs; case 25 does
            // the same for a ComposerBarModel.
            2 -> {
                (target as ComposerComponentModel).progressConsumer.accept(100)
                (argument as MNAction).run()
            }
            // The cast allows a null target, which is passed to safeInvoke as it is, along with an
            // endpoint-error result built from the CommandError.
            3 -> MNCallback.safeInvoke(
                target as MNConsumer<DeepLinkResult>?,
                DeepLinkResult.endpointError(argument as CommandError)
            )
            // Because of erasure, the function-type cast checks only that target is a one-argument
            // function, so a lambda expecting another parameter type fails only when invoked.
            4 -> (target as (DeepLinkResult) -> Unit)(argument as DeepLinkResult)
            // Both consumers are read through value at run time, so whichever consumer is current
            // then receives the result.
            5 -> (target as ReadyToGoDialog).errorConsumer.value.accept(argument as CommandError)
            6 -> (target as ReadyToGoDialog).meetingConsumer.value.accept(argument as ChimeMeetingData)
            // Copies the search bar's current term into the fragment's search model.
            7 -> (target as InviteSpeakerFragment).searchModel()
                .setSearchTerm((argument as SearchBarModel).searchTerm)
            // Clears the gutter button's busy state and navigates back. It then shows a pluralised
            // toast whose count is the size of the selected member list, so 3 selected members
            // pick the plural form for 3.
            8 -> {
                (target as ButtonGutterModel).markIdle()
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(MNString.fromPluralStringRes(
                    R.plurals.participant_invited,
                    (argument as InviteSpeakerFragment).selectionModel().memberList.size,
                ))
            }
            // The runner is posted to the UI thread, not run inside this call.
            9 -> AppUtil.runOnUiThread(ProfileCallbackRunner(
                target as LiveBroadcastLoadingModel, argument as LiveBroadcastFragment, 14
            ))
            // The broadcast is closed before the URL string in argument is handed to UrlUtil.
            10 -> {
                (target as LiveBroadcastFragment).closeAction().run()
                UrlUtil.handleUrl(argument as String)
            }
            // The content container's children are cleared before the follow-up action runs.
            11 -> {
                (target as LiveBroadcastFragment).contentContainer.clearChildren()
                (argument as MNAction).run()
            }
            // Setup runs in this order: title, the property-changed callback on the broadcast view
            // model, camera initialisation, controls shown, and last, the meeting joined with the
            // given data.
            12 -> (target as LiveBroadcastFragment).apply {
                onSetupTitle()
                broadcastViewModel().addOnPropertyChangedCallback(propertyChangedCallback)
                broadcastViewModel().initializeCamera()
                showControls(true)
                joinMeeting(argument as ChimeMeetingData, true)
            }
            13 -> (target as LiveSpaceParticipantsFragment)
                .getBroadcast()
                .liveSpace
                .participantPresence
                .setSearchTerm((argument as SearchBarModel).searchTerm)
            // Cases 14, 15 and 19 share one shape: hide the keyboard, run the action in target,
            // then advance the questions model in argument.
            14 -> {
                AppUtil.hideKeyboard()
                (target as MNAction).run()
                (argument as ExternalPaidScreeningQuestionsFragmentModel).goForward()
            }
            15 -> {
                AppUtil.hideKeyboard()
                (target as MNAction).run()
                (argument as ExternalPrivateScreeningQuestionsFragmentModel).goForward()
            }
            // The feed update runs inside a coroutine launched in the event's own scope, so
            // runThrows returns before the update completes.
            16 -> {
                val event = target as UserActivityEvent
                val data = argument as FeedUpdateData
                event.scope.launch {
                    event.onFeedUpdate(data)
                }
            }
            // Same as case 14 but without hiding the keyboard.
            17 -> {
                ((target as MNAction)).run()
                (argument as ExternalWalletConfirmationModel).goForward()
            }
            // The prompt card's transition state is cleared before the complete view is populated
            // from that same card.
            18 -> {
                val callback = target as SmallIndividualPromptCard
                callback.clearTransitionState(false)
                (argument as SmallCompletePromptView).populateFromPrompt(callback)
            }
            19 -> {
                AppUtil.hideKeyboard()
                (target as MNAction).run()
                (argument as InternalScreeningQuestionsFragmentModel).goForward()
            }
            // requestLocation runs in a coroutine on the lifecycle scope of the navigator's
            // subscription handler, not on a scope of the card. The action in argument is passed
            // through to it.
            20 -> {
                val card = target as LargeLocationPromptCard
                val run = argument as MNAction
                FragmentNavigator.getSubscriptionHandler().lifecycleScope.launch {
                    card.requestLocation(run)
                }
            }
            // A dark loading dialog is shown before the export request is made for the event's id.
            // The ConsumerDispatcher also receives the event itself.
            21 -> {
                LoadingDialog.showDark()
                (argument as Event).let {
                    NetworkPresenter.getEventExportData(target as SubscriptionHandler,
                        it.id, ConsumerDispatcher(it, 14), ResultConsumer(21))
                }
            }
            // Shared countdown: each run decrements the counter, and the action fires once the
            // count reaches zero or below. With a counter of 3, the third run makes it 0 and
            // fires; a fourth run makes it -1 and fires again. The argument cast allows null.
            22 -> if ((target as AtomicInteger).decrementAndGet() <= 0) {
                Timber.d("All pending data fetched."); MNCallback.safeInvoke(argument as MNAction?)
            }
            // The attachment component's model must be a MediaAttachmentModel. Its attachment is
            // replaced with one built from the draft, and the model is then marked dirty.
            23 -> {
                val model: BaseAttachmentModel =
                    (target as ComposerBarComponent).attachmentComponent.model as MediaAttachmentModel
                model.attachment = (argument as BaseDraft).toAttachment()
                model.markDirty()
            }
            24 -> {
                Timber.d("Asset Uploaded!")
                val draft = (target as ComposerBarModel).draft
                val fragment = argument as ComposerBarComponent
                // With a video and an uploaded image, the new asset becomes the video's thumbnail.
                // It goes on the newly uploaded video asset when there is one, otherwise on the
                // existing video. With an uploaded video and no image, the draft takes the video's
                // captions flag and a toast is shown. With neither, no asset change is notified.
                if (draft.hasAnyVideo && draft.hasUploadedImageAsset) {
                    if (
                        draft.hasUploadedVideoAsset
                    ) {
                        draft.attachedVideoAsset.thumbnailUrl = draft.newAsset().assetUrl
                        draft.attachedVideoAsset.thumbnailId = draft.newAsset().id
                    } else {
                        draft.existingVideo.thumbnailUrl = draft.newAsset().assetUrl
                        draft.existingVideo.thumbnailId = draft.newAsset().id
                    }
                    draft.notifyAssetChange()
                } else if (draft.hasUploadedVideoAsset) {
                    draft.captionsEnabled = draft.attachedVideoAsset.isCaptionsEnabled
                    ToastUtil.showDefault(fragment.resolveString(R.string.video_uploaded))
                    draft.notifyAssetChange()
                }
                // These last steps run on every path: upload progress is hidden, video controls
                // are hidden when the component's draft has no video, and the component state is
                // refreshed.
                fragment.showUploadProgress(false)
                if (!fragment.model.draft.hasAnyVideo) fragment.showVideoControls(false)
                fragment.refreshState()
            }
            25 -> {
                (target as ComposerBarModel).progressConsumer.accept(100)
                (argument as MNAction).run()
            }
            // The task runs once right away, then the model is marked dirty and the same task is
            // bound to the component.
            26 -> (target as LegacyPromoCardComponent).apply {
                resetState(); val task = argument as ActionTask; task.run(); model.markDirty(); bindAction(task)
            }
            // Switches off the loading state of the button at the item's position. The else branch
            // below swaps roles: argument holds the state and target holds the scope.
            27 -> (argument as PromoCardItem).let {
                (target as MutableState<ActionHolder>).setButtonLoading(it.position, false)
            }
            else -> (argument as MutableState<ActionHolder>).openSpace(target as MNSpaceScope,
                    PromoCardItem()
            )
        }
    }
}
