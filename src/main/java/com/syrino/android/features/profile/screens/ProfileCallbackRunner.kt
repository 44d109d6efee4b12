/*
 * Wraps many deferred UI, chat, live broadcast, wallet, onboarding and web-view actions in one
 * zero-argument function, so a single class can be handed to any API that expects a Function0.
 * Each instance holds two untyped values and an integer kind, and invoke casts the two values to
 * the types that kind needs and runs the matching branch. Most branches return Unit; the chat
 * branches pass through what Conversation returns, kind 3 returns a drawable, and kinds 9 and 10
 * return the fragment they show. A kind paired with the wrong values is only detected when invoke
 * runs, as a ClassCastException from the casts.
 */
package com.syrino.android.features.profile.screens

import android.content.Context
import android.content.pm.ActivityInfo

import onboarding.external.callbacks.DismissCallback

import coil.decode.ImageDecoderDecoder

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.FeedCallback
import com.syrino.android.features.feed.screens.FeedComponentCallback
import com.syrino.android.features.flexspaces.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.ButtonModelCallback
import com.syrino.android.ui.fragments.FragmentCallback
import com.syrino.android.ui.utils.DialogUtil

import io.intercom.android.sdk.blocks.ConversationRatingCard

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import membership.MembershipStatusCallback

import org.walletconnect.Session

import refresh.RefreshCallback

import selection.FeatureSelectionItem

import timber.log.Timber

import webhooks.WebHooksAction
import webhooks.WebHooksHandler

import weblinks.WebLinkCallback

/**
 * Runs one of several deferred callbacks, picked by [kind], on the two captured values.
 */
class ProfileCallbackRunner(
  val first: Any?,
  val second: Any?,
  val kind: Int
) : Function0<Any?> {
  /**
   * The suppression covers casts to generic and function types, such as MNConsumer<PresenceData>
   * in kind 18 and the tab lambda in kind 4, which the runtime cannot fully check.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? {
    // Kinds 0 to 28 have their own branches; any other value, negative ones included, falls
    // through to the deep link branch at the end.
    return when (this.kind) {
      // The navigation runs in a new coroutine on the captured scope, so invoke returns before the
      // command reaches the bus, and if that scope is already cancelled the body does not run.
      0 -> {
        val scope = first as CoroutineScope
        val flexSpaceMicro = second as FlexSpaceMicroWithRoleData
        scope.launch {
          navigateToFlexSpace(flexSpaceMicro)
        }
        Unit
      }
      1 -> {
        val scope = first as CoroutineScope
        val viewState = second as PersonState
        // The PersonStateCoroutine instance is cast and used as the coroutine body, so the cast
        // only succeeds if that class implements the suspend block type.
        scope.launch(block = PersonStateCoroutine(viewState, null) as suspend CoroutineScope.() -> Unit)
        Unit
      }
      2 -> {
        val fragment = first as BaseAboutFragment
        // When the fragment's space is not a FlexSpace, this branch does nothing and returns Unit.
        if (fragment.space is FlexSpace) {
          val featureFlagEnabled = Network.intermediate(true)
            .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
          val model = second as LegacyButtonModel
          // Both conditions must hold for the dialog path; with the flag off, or for members who
          // are not limited, the code falls through to a direct join. The button model is set idle
          // here because no join request is sent on this path.
          if (featureFlagEnabled && User.current().isLimitedMember) {
            model.markIdle()
            DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
              Network.current().id,
              MNString.fromString(Network.current().name),
              Network.current().isAccessGated,
              Network.current().isJoinable,
              true,
              ProfileCallback(1),
              FeedCallback(11)
            )
          } else {
            // The join request gets one callback bound to the fragment and one bound to the button
            // model, so the button can be updated when the request completes.
            NetworkPresenter.joinFlexSpace(
              fragment,
              fragment.space.id,
              FragmentCallback(fragment, 6),
              ButtonModelCallback(model, 1)
            )
          }
        }
        Unit
      }
      3 -> {
        // Library-only: Coil's ImageDecoderDecoder decode, through its public call; the sampled
        // flag goes to the captured ref and the drawable is the result.
        val result = runBlocking { (first as ImageDecoderDecoder).decode() }
        (second as Ref.BooleanRef).element = result.isSampled
        // runBlocking holds the calling thread until the decode finishes, so calling invoke on a
        // thread that must stay responsive stalls it.
        result.drawable
      }
      // The captured function's own result is dropped and Unit is returned instead.
      4 -> {
        (first as (BottomNavigationTab) -> Any?).invoke(second as BottomNavigationTab)
        Unit
      }
      // Kinds 5 to 8 return whatever the Conversation functions return. Kind 6 takes the reply
      // data first and the conversation second, the reverse of the other three.
      5 -> Conversation.onTypingEvent(first as Conversation, second as TypingEventData)
      6 -> Conversation.onMessageSent(first as ChatMessageReplyData, second as Conversation)
      7 -> Conversation.onMessageDeleted(first as Conversation, second as ChatRemovedData)
      8 -> Conversation.onMessageCreated(first as Conversation, second as ChatMessagePayload)
      9 -> {
        // The string in the first value is passed to EventsFragment.create together with the
        // current network, and the new fragment is returned after it is shown so the caller can
        // keep a reference.
        val showFragment = EventsFragment.create(Network.current(), first as String)
        (second as MainContainerFragment).showFragment(showFragment)
        showFragment
      }
      10 -> {
        // Same as kind 9, but the first value is a member list type that selects which members are
        // listed.
        val showFragment = SpaceMembersFragment.create(
          Network.current(),
          first as SpaceMembersFragment.MemberListType
        )
        (second as MainContainerFragment).showFragment(showFragment)
        showFragment
      }
      11 -> {
        val component = first as GlobalLiveGalleryComponent
        val position = second as Int
        component.componentAdapter.notifyItemRemoved(position)
        // If the current network reports exactly one online live space, row 0 is redrawn as well
        // as the removal being announced. For example, removing position 1 while one space is
        // still online also rebinds row 0.
        if (Network.current().onlineLiveSpaces.count == 1) {
          component.componentAdapter.notifyItemChanged(0)
        }
        Unit
      }
      12 -> {
        val context = second as Context
        // Here the card is the first value and the context the second, and the call's result is
        // returned as it is.
        ConversationRatingCard.a(first as ConversationRatingCard, context)
      }
      13 -> {
        val composite = first as WalletsListComposite
        // The add-wallet text is marked busy before the handler is looked up, and the request body
        // is passed on with a callback tied to this composite.
        composite.addWalletText.model.markBusy()
        val onAddWalletHandler = composite.model.onAddWalletHandler
        if (onAddWalletHandler != null) {
          val callback = FeedComponentCallback(composite, 21)
          onAddWalletHandler.accept(second as CreateWalletBody, callback)
        }
        Unit
      }
      14 -> {
        (first as LiveBroadcastLoadingModel).gone()
        val fragment = second as LiveBroadcastFragment
        // Resetting to unspecified lets the system choose the orientation again; fragment.activity
        // may be null, in which case this step is skipped.
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        fragment.onChannelConnected()
        // The connected flag is set only after onChannelConnected returns, so it is still false
        // while that call runs.
        fragment.isChannelConnected = true
        ToastUtil.showSuccess(2131888563)
        Unit
      }
      15 -> {
        (first as LiveBroadcastFragment).speakerAdapter?.setActiveSpeaker((second as AttendeeInfo).attendeeId)
        Unit
      }
      16 -> {
        val model = first as ExternalProfilePhotoFragmentModel
        (if (model.strategy is ExternalNetworkCreationPrimeStrategy) model.onNextButtonClicked else model.onSkipButtonClicked)
          .acceptThrows(second as ButtonModel)
        Unit
      }
      17 -> {
        val model = first as ExternalProfilePhotoFragmentModel
        // The boolean passed is true for every strategy except the prime creation strategy, and
        // the dismiss callback carries both the photo model and the avatar model.
        model.launchProfilePhotoCamera(
          model.strategy !is ExternalNetworkCreationPrimeStrategy,
          DismissCallback(model, second as StackedAvatarModel, 4)
        )
        Unit
      }
      18 -> {
        // The consumer cast allows null, which is why it goes through safeInvoke rather than being
        // called directly.
        MNCallback.safeInvoke(first as MNConsumer<PresenceData>?, second as PresenceData)
        Unit
      }
      19 -> {
        // The throwable is wrapped in an Error status and delivered to the WalletConnect session
        // callback.
        val error = Session.Status.Error(second as Throwable)
        (first as Session.Callback).onStatus(error)
        Unit
      }
      20 -> {
        (first as FeatureSelectionModel).onFeatureSelected.invoke((second as FeatureSelectionItem).feature)
        Unit
      }
      21 -> {
        val data = first as InviteRequestUpdateData
        val status = data.status
        val onboardingModel = second as BaseInternalOnboardingFragmentModel
        // The status is compared with exact lowercase strings, so a value such as "Approved" or a
        // null status only logs a warning and neither onboarding method is called.
        if (status == "approved") {
          Timber.d("Invite Request Realtime Update: Approved!")
          onboardingModel.onInviteRequestAccepted(data)
        } else if (status == "rejected") {
          Timber.d("Invite Request Realtime Update: Rejected!")
          onboardingModel.onInviteRequestRejected()
        } else {
          Timber.w("Unexpected Realtime Status for Invite Request: ${data.status}")
        }
        Unit
      }
      22 -> {
        val model = (first as WebJSHooks).webInterface.primaryTitle.model
        // If there is no left item with this id, or it is not a RichGutterModel, the titles and
        // avatar are skipped, but the divider colour and the redraw still happen.
        val richHeader = model.getLeftItem("ID:Left_Title") as? RichGutterModel
        val data = second as JSHeaderAttributionData
        if (richHeader != null) {
          // Each text field passes through getIfNotBlank before it is wrapped and set.
          richHeader.setSuperTitle(MNString.fromString(data.superTitle.getIfNotBlank()))
          richHeader.setTitle(MNString.fromString(data.title.getIfNotBlank()))
          richHeader.setAvatarUrl(data.avatarUrl.getIfNotBlank())
        }
        val lineColor = data.lineColor
        // The divider colour changes only when the data gives one; a null lineColor leaves the
        // current colour in place.
        if (lineColor != null) {
          model.setCustomBottomDividerColor(MNColor.fromString(lineColor))
        }
        model.markDirty()
        Unit
      }
      23 -> {
        val hooks = first as WebJSHooks
        val model = hooks.webInterface.primaryTitle.model
        val data = second as JSHeaderButtonData
        // The text and icon checks are independent. When both are present, the icon step runs
        // second and removes the text button just added, so only the icon remains.
        if (data.hasTextUpdate()) {
          model.removePrimaryRightItem()
          val text = data.text!!
          model.setPrimaryRightTextButton(text, WebHooksAction(hooks, 5))
        }
        if (data.hasIconUpdate()) {
          model.removePrimaryRightItem()
          model.setPrimaryRightIcon(data.iconResource, WebHooksAction(hooks, 6))
        }
        // The enabled state is applied again from the model so that the newly added right item
        // matches it.
        model.togglePrimaryRightEnabled(model.isEnabled)
        model.markDirty()
        Unit
      }
      24 -> {
        val data = first as JSReturnToAppData
        val empty = data.isEmpty()
        val hooks = second as WebJSHooks
        // The checks run in this order: empty data goes back, a link goes forward to it, data goes
        // back with a JSON result, and anything else logs a warning and goes back.
        if (empty) {
          Timber.d("Navigating Back...")
          hooks.webInterface.exitBack()
        } else if (data.isLink()) {
          Timber.d("Navigating Forward with Deep Link...")
          hooks.webInterface.exitForward(data.asLink())
        } else if (data.isData()) {
          Timber.d("Navigating Back with Result Payload...")
          hooks.webInterface.exitBack(data.asDataJson())
        } else {
          Timber.w("Unknown Return To App Directive. Navigating Back...")
          hooks.webInterface.exitBack()
        }
        Unit
      }
      25 -> {
        val hooks = second as WebJSHooks
        // The menu dialog gets an action and a handler, both bound to the same hooks instance.
        val action = WebHooksAction(hooks, 2)
        val handler = WebHooksHandler(hooks, 1)
        DialogUtil.showMultiItemMenuDialog(first as JSMultiItemMenuData, action, handler)
        Unit
      }
      26 -> {
        val action = WebHooksAction(second as WebJSHooks, 1)
        DialogUtil.showConfirmationDialog(first as JSConfirmDialogData, action)
        Unit
      }
      27 -> {
        val onboarding = InternalOnboarding
        val membershipStatus = onboarding.membershipStatus
        val bundleId = onboarding.paymentInfo.bundle.id
        // The refresh uses the bundle id from the onboarding payment info and reports its status
        // to the membership status model passed as the second value.
        val statusCallback = MembershipStatusCallback(second as InternalMembershipStatusFragmentModel, 17)
        val refreshCallback = RefreshCallback(8)
        membershipStatus.refreshMembershipStatus(first as SubscriptionHandler, bundleId, statusCallback, refreshCallback)
        Unit
      }
      28 -> {
        val fragment = first as WebFragment
        // A pending action on the fragment takes priority over the fallback action in the second
        // value. The pending action is cleared after it runs, so it runs at most once, and the
        // fallback runs only when nothing is pending.
        if (fragment.pendingAction.isNull()) {
          MNCallback.safeInvoke(second as MNAction?)
        } else {
          fragment.pendingAction?.run()
          fragment.pendingAction = null
        }
        Unit
      }
      else -> {
        // In this branch the first value is the link string, and the callback that receives the
        // result is bound to the web fragment passed as the second value.
        val linkCallback = WebLinkCallback(second as WebFragment, 1)
        DeepLinkManager.handleLink(first as String, true, linkCallback)
        Unit
      }
    }
  }
}
