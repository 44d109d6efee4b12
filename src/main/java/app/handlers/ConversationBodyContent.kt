/*
 * Implements one serializable MNConsumer whose body is picked by the integer caseId fixed at
 * construction, with target and argument cast to whatever types that case expects. A caseId paired
 * with the wrong kinds of objects therefore fails with a ClassCastException only when acceptThrows
 * runs, not when the instance is built. The cases handle SSO and Google sign-in, session and
 * network refresh results, live space, segment and event fetches, feed id caching, drawer and
 * switcher menu actions, conversation menus, selection and pagination, and comment reactions.
 * Instances nest: case 19 receives another ConversationBodyContent as the click handler it passes
 * to the menu dialogs.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import app.boot.ActionRunnable
import app.dispatch2.DispatchingBiConsumer
import app.dispatch4.DispatchAction
import app.onboarding.signup.JoinNetworkSignUpConsumer
import app.search.drilldown.DrilldownLambdaDispatcher
import app.ui.lambdas.SwitchLambda
import app.ui.lambdas2.SwitchedLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.setAll
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailAction
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.ConversationMessageAction
import com.syrino.android.features.chat.fragments.FragmentClickHandler
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Shared consumer whose behaviour is selected by [caseId]; [target] and [argument]
 * hold the two values captured by the selected callback.
 */
class ConversationBodyContent(
  val target: Any,
  val argument: Any,
  val caseId: Int,
) : MNConsumer<Any>, Serializable {

  /**
   * The incoming value o is never read by cases 0, 19, 24 and 26 or by the else branch, and cases
   * 16, 20 and 25 cast it without using it; generic casts such as List<String> or ListData are
   * unchecked, so a wrong element type surfaces only when an element is used.
   */
  override fun acceptThrows(o: Any) {
    when (caseId) {
      0 -> {
        val model = target as ButtonModel
        val externalOnboardingFragmentModel = argument as ExternalSSOAuthFragmentModel
        // The button is put into its busy state before either launch path is chosen, so it reads
        // busy whether the internal or the external browser is used.
        model.markBusy()
        val debugMessage = "Attempting SSO Sign In..."
        Timber.d(debugMessage)

        // The flag read from Network.intermediate() chooses between an in-app authorization with
        // success and failure callbacks and handing the same URL to an external browser, where no
        // callback is wired in this branch.
        if (Network.intermediate().ssoUseInternalBrowser) {
          // Sign in through the internal browser
          val ssoSignInUrl = Network.intermediate().ssoAuthenticationUrl
          val externalUserCredentials = ExternalOnboarding.getUserCredentials()
          // Both callbacks wrap the same fragment model and differ only by their numeric case
          // argument, 1 and 2.
          val successCallback = SsoSuccessCallback(externalOnboardingFragmentModel, 1)
          val failureCallback = SsoFailureCallback(externalOnboardingFragmentModel, 2)
          val titleMessage = MNString.fromStringRes(R.string.sign_in)

          Timber.d("Launching Internal Sign In UI for SSO...")

          AppSession.authorizeSso(
            externalUserCredentials,
            titleMessage,
            ssoSignInUrl,
            successCallback,
            failureCallback
          )
        } else {
          Timber.d("Launching External Sign In UI for SSO...")
          AppUtil.launchBrowserExclusive(Network.intermediate().ssoAuthenticationUrl)
        }
      }
      1 -> {
        // The list of hashtags already present arrives as o, while the text in target is passed to
        // updateHashtags together with the adapter.
        val existingHashtags = o as List<String>
        val adapter: HashtagAdapter = argument as HashtagAdapter
        HashtagAdapter.updateHashtags(target as String, adapter, existingHashtags)
      }
      2 -> {
        val error = o as CommandError
        val uiConsumer = target as ExternalNetworkJoinSignUpFragmentModel
        val onError = argument as JoinNetworkSignUpConsumer
        // On sign-up failure the error toast is shown and the create-account button is re-enabled
        // and set idle before onError runs, so the user can retry.
        Timber.d("Sign Up Failed. Error creating MembershipStatus...")
        ToastUtil.showError(error)
        uiConsumer.createAccountButtonModel.markEnabled(true)
        uiConsumer.createAccountButtonModel.markIdle()
        onError.accept(error)
      }
      3 -> {
        val sessionResult = o as AppSessionResult
        // Only a successful session result continues to the runnable in target; on failure nothing
        // else runs and the original result is forwarded to the consumer in argument.
        if (sessionResult.isSuccess) {
          (target as ActionRunnable).run()
        } else {
          Timber.w("Failed to refresh network. Not attempting user refresh.")
          MNCallback.safeInvoke(argument as MNConsumer<AppSessionResult>, sessionResult)
        }
      }
      4 -> {
        val str = o as String
        Timber.d("Google Authorization Successful")
        val credentials = target as ExternalUserCredentials
        // Every other credential kind is cleared before the Google token is stored, so the object
        // carries no leftover email, password, access token or external values alongside it.
        credentials.clearEmail()
        credentials.clearPassword()
        credentials.clearMobileUserAccessToken()
        credentials.clearExternalCredentials()
        credentials.setGoogleCredential(str)
        MNCallback.safeInvoke(argument as MNAction)
      }
      5 -> {
        val error1 = o as CommandError
        val onResult = target as MNConsumer<AppSessionResult>
        Timber.w("Failed to retrieve a user token from the provided credentials!")
        val originalCredentials = argument as ExternalUserCredentials
        // The failure result records whether the attempt used a password and whether it used
        // external credentials, taken from the original credentials rather than from the error.
        val result = AppSessionResult.signInFailure(
          error1,
          originalCredentials.hasPassword(),
          originalCredentials.hasExternalCredentials()
        )
        MNCallback.safeInvoke(onResult, result)
      }
      6 -> {
        val sessionResult2 = o as UserData
        val onCompleted = target as DispatchingBiConsumer
        val onResult2 = argument as MNConsumer<AppSessionResult>
        // lambda1 is the shared continuation for both paths: it runs directly when MFA is not
        // required, or is wrapped with the result consumer in a SwitchedLambda that is invoked
        // with the prompt's success flag.
        val lambda1 = SwitchLambda(onCompleted, sessionResult2, 13)
        if (sessionResult2.mfaRequired) {
          val userToken = sessionResult2.newUserToken
          val mfaTotpSetup = sessionResult2.mfaTotpSetup
          val newLambda = SwitchedLambda(lambda1, onResult2, 11)
          // Only result.isSuccess is passed on from the MFA prompt; any other detail of its result
          // is dropped here.
          AppSession.showMfaPrompt(userToken, mfaTotpSetup) { result -> newLambda.invoke(result.isSuccess) }
        } else {
          lambda1.invoke()
        }
      }
      7 -> {
        val networkData = o as NetworkData
        // The fetched network is written into the shared ObjectRef so the code that created the
        // ref can read it after the continuation in argument runs.
        Timber.d("Network Fetch Successful")
        (target as Ref.ObjectRef<NetworkData>).element = networkData
        (argument as Function0<Unit>).invoke()
      }
      8 -> {
        val error2 = o as CommandError
        Timber.w("Failed to fetch the network for activation: ${error2.message}")
        // The flag limits the error handler to the first failure seen: that call sets it and
        // invokes the handler, while later failures only log.
        val flag = target as AtomicBoolean
        if (!flag.get()) {
          flag.set(true)
          (argument as Function1<Throwable, Unit>).invoke(error2)
        }
      }
      9 -> {
        val error3 = o as CommandError
        // A debug entry keyed by the live space id is written before the error reaches the
        // consumer in argument.
        LivestreamDebugLog.toLivestreamDebug((target as LiveSpaceImpl).id, ApiResponsePromotionSentBody())
        (argument as MNConsumer<CommandError>).accept(error3)
      }
      10 -> {
        val liveSpaceData = o as LiveSpaceData
        // The response, the model and the completion action are handed together to the static
        // handler on LiveSpaceImpl; case 11 does the same for segments.
        LiveSpaceImpl.handleLiveSpaceData(target as LiveSpaceImpl, argument as MNAction, liveSpaceData)
      }
      11 -> {
        val segmentData = o as SegmentData
        SegmentImpl.handleSegmentData(target as SegmentImpl, argument as MNAction, segmentData)
      }
      12 -> {
        val data = o as ListData<EventInstanceData>
        // The result of firstOrElse is null-checked before the indicator update, and onFinished
        // runs whether or not an event was applied.
        val eventData = data.items.firstOrElse(EventInstanceData())
        val feedEvent = argument as FlexSpaceEventImpl
        val onFinished = target as MNAction
        eventData?.let { it2 ->
          IndicatorsRepository.updateUpcomingEvent(feedEvent.parentId, Event(it2.event))
        }
        onFinished.run()
      }
      13 -> {
        val error4 = o as CommandError
        // The log names the event model's parent space id, then the error is passed on unchanged.
        Timber.w("Failed to fetch upcoming Event for Space ${(target as FlexSpaceEventImpl).parentId}")
        (argument as MNConsumer<CommandError>).accept(error4)
      }
      14 -> {
        val feedCards = o as List<FeedCard>
        // Only ids of the first feedCacheLimit cards are written to remoteTopFeedIds with setAll;
        // with a cap of 20 and 50 cards, ids of cards 0 to 19 are stored while all 50 cards still
        // reach the callback, and a cap above the list size keeps every id.
        val idCol = (target as NetworkFeedImpl).remoteTopFeedIds
        val feedCacheLimit: Int = AppConfig.getLastSeenFeedIdsCap()
        val finishedFeedCallback = argument as MNConsumer<List<FeedCard>>
        setAll(
          idCol,
          feedCards.take(feedCacheLimit).map { feedCard -> feedCard.id })
        finishedFeedCallback.accept(feedCards)
      }
      15 -> {
        val isValid = o as Boolean
        val drawer = target as NavigationDrawerFragment
        val fragmentIntentObj = argument as SideEffect.ShowCustomLink
        // The drawer closes only for a valid link, but onComplete runs in both cases.
        if (isValid) {
          drawer.drawerHost.closeDrawer()
        }
        fragmentIntentObj.onComplete()
      }
      16 -> {
        // The Boolean is not inspected; the menu item goes idle and the drawer closes regardless
        // of its value.
        val o2 = o as Boolean
        val callback = target as MenuItemModel
        val style = argument as SwitcherPageFragment
        callback.markIdle()
        style.drawerHost.closeDrawer()
      }
      17 -> {
        val result2 = o as AppSessionResult
        val pageWrapper = target as SwitcherPageFragment
        val mni = argument as MenuItemComponent
        // The loading dialog is closed before branching, so it closes on both success and failure.
        LoadingDialog.close()

        // On success the removed network's menu component is taken out of the list and the page is
        // rendered again; on failure the list is left as is and the original error is shown.
        if (result2.isSuccess) {
          Timber.d("Network Removed. Refreshing List...")

          pageWrapper.listComponent.removeChild(mni)
          pageWrapper.renderAndPopulate()
        } else {
          Timber.w("Failed to remove network: " + result2.originalError.message)

          DialogUtil.showError(result2.originalError)
        }
      }
      18 -> {
        var o2 = o as String
        val fragment = target as BaseConversationDetailFragment
        val titleComponent = argument as TitleComponent
        // Menu keys are matched as plain strings and any other key is ignored; "MUTE" and
        // "toggle_mute" both toggle mute, and "BLOCK" only navigates back.
        when (o2) {
          "ARCHIVE" -> fragment.conversation.archive(fragment, BaseConversationDetailAction(fragment, 7))
          "MUTE", "toggle_mute" -> fragment.conversation.toggleMute(fragment, DispatchAction(fragment, titleComponent, 7))
          "BLOCK" -> FragmentNavigator.handleBackPressed()
        }
      }
      19 -> {
        val fragment2 = target as BaseConversationDetailFragment
        // The handler given to every menu is the ConversationBodyContent in argument, so the
        // dialog's selection comes back through its own acceptThrows.
        val fragmentClickHandler = argument as ConversationBodyContent
        // Conversation kinds are tested in the order single user, group, all-member, thread; the
        // first match wins, and a conversation that matches none shows no menu.
        if (fragment2.conversation.isSingleUser()) {
          // A single-user conversation with no paired member returns from acceptThrows without
          // showing any menu.
          val member = fragment2.conversation.getPairedMember() ?: return
          DialogUtil.showPairConversationMoreMenu(
            Person.create(member),
            fragment2.viewModel.conversationId,
            fragment2.conversation.isMuted,
            fragmentClickHandler
          )
        } else if (fragment2.conversation.isGroupChat()) {
          DialogUtil.showGroupConversationMoreMenu(
            fragment2.viewModel.conversationId,
            fragment2.conversation.isMuted,
            fragmentClickHandler
          )
        } else if (fragment2.conversation.isAllMemberChat()) {
          DialogUtil.showAllMemberChatConversationMoreMenu(
            fragment2.viewModel.conversationId,
            fragment2.conversation.isMuted,
            fragmentClickHandler
          )
        } else if (fragment2.conversation.isThread) {
          DialogUtil.showThreadConversationMoreMenu(
            fragment2.viewModel.conversationId,
            fragment2.conversation.isMuted,
            fragmentClickHandler
          )
        }
      }
      20 -> {
        val o2 = o as IconGutterModel
        val conversationListFragment = target as ConversationListFragment
        val titleModel = argument as TitleModel
        // Selection mode is turned on and both right-side title actions are toggled, and markDirty
        // comes last so the title redraws with both changes.
        conversationListFragment.setSelectionMode(true)
        titleModel.togglePrimaryRightGone()
        titleModel.toggleSecondaryRightGone()
        titleModel.markDirty()
      }
      21 -> {
        val o2 = o as String
        val conversation = target as Conversation
        val callback1 = argument as ConversationListFragment
        // Only "ARCHIVE" and "MUTE" act here; unlike case 18, "toggle_mute" is ignored.
        when (o2) {
          "ARCHIVE" -> conversation.archive(callback1, ConversationMessageAction(conversation, 1))
          "MUTE" -> conversation.toggleMute(callback1, DispatchAction(conversation, callback1, 8))
        }
      }
      22 -> {
        val partialConversationData = o as ConversationData
        // An id other than -1 opens the conversation inside the fragment's lifecycleScope, so the
        // coroutine is cancelled once that lifecycle is destroyed; for -1 the current user's
        // avatar is appended to the list in argument and memberCount and users are set from it, so
        // one avatar in the list gives a memberCount of 2.
        if (partialConversationData.id != -1L) {
          val fragment3 = target as ConversationMemberFragment
          fragment3.lifecycleScope.launch {
            fragment3.openConversation(partialConversationData)
          }
        } else {
          val currentUserAvatar = Avatar.createForPerson(User.current().toPersonThin())
          val avatars1 = argument as MutableList<Avatar>
          avatars1.add(currentUserAvatar)
          partialConversationData.memberCount = avatars1.size
          partialConversationData.users = avatars1.map { avatar -> avatar.person }
          PairConversationDetailFragment.launchForPartialConversation(
            partialConversationData
          )
        }
      }
      23 -> {
        val paginationResult = o as PaginationResult
        // The result is destructured by component order into initialFetch, direction and
        // itemsRead.
        val (initialFetch, direction, itemsRead) = paginationResult
        val fragment4 = target as LegacyBaseConversationDetailFragment
        val adapter3 = argument as ComponentAdapter
        // A pending scroll takes priority and its flag is cleared first so it is handled once;
        // with itemsRead 15 the list scrolls to position 16, messages are marked read if allowed,
        // and the adapter is fully refreshed.
        if (fragment4.pendingScroll) {
          fragment4.pendingScroll = false
          fragment4.recyclerComponent.recycler.scrollToPosition(itemsRead + 1)
          if (fragment4.shouldMarkMessagesRead()) {
            fragment4.conversation.markRead(fragment4)
          }
          adapter3.notifyDataSetChanged()
        } else if (initialFetch) {
          adapter3.notifyDataSetChanged()
        } else {
          when (direction) {
            ComponentAdapter.PaginationDirection.BACKWARDS -> {
              // When no earlier pages remain, position 0 is reported removed, and then new items
              // are reported inserted at the front, so 10 items give the range 0 to 9.
              if (!fragment4.conversation.previousPageLoadStrategy.hasMore) {
                fragment4.adapter.notifyItemRemoved(0)
              }
              if (itemsRead > 0) {
                fragment4.adapter.notifyItemRangeInserted(0, itemsRead)
              }
            }
            ComponentAdapter.PaginationDirection.FORWARD -> {
              // When no later pages remain, removal is reported just after the last data item;
              // insertion starts at lastDataItemIndex - itemsRead + 1, so with lastDataItemIndex
              // 49 and itemsRead 10 the range covers 40 to 49.
              if (!fragment4.conversation.nextPageLoadStrategy.hasMore) {
                fragment4.adapter.notifyItemRemoved(fragment4.adapter.lastDataItemIndex + 1)
              }
              if (itemsRead > 0) {
                fragment4.adapter.notifyItemRangeInserted(
                  fragment4.adapter.lastDataItemIndex - itemsRead + 1,
                  itemsRead
                )
              }
            }
          }
        }
      }
      24 -> {
        val fragment5 = target as LegacyBaseConversationDetailFragment
        val fragmentClickHandler1 = argument as FragmentClickHandler
        // This follows case 19 but uses conversation.id and has no thread branch, so a
        // conversation matching none of the three tests shows nothing.
        if (fragment5.conversation.isSingleUser()) {
          val member1 = fragment5.conversation.getPairedMember() ?: return
          DialogUtil.showPairConversationMoreMenu(
            Person.create(member1),
            fragment5.conversation.id,
            fragment5.conversation.isMuted,
            fragmentClickHandler1
          )
        } else if (fragment5.conversation.isGroupChat()) {
          DialogUtil.showGroupConversationMoreMenu(
            fragment5.conversation.id,
            fragment5.conversation.isMuted,
            fragmentClickHandler1
          )
        } else if (fragment5.conversation.isAllMemberChat()) {
          DialogUtil.showAllMemberChatConversationMoreMenu(
            fragment5.conversation.id,
            fragment5.conversation.isMuted,
            fragmentClickHandler1
          )
        }
      }
      25 -> {
        val o2 = o as Int
        (target as LegacyBaseConversationDetailFragment).lastInteractionTime = System.currentTimeMillis()
        AppUtil.hideKeyboard((argument as RecyclerComponent).rootView)
      }
      26 -> {
        // The button text is replaced and markDirty makes it redraw before the action in argument
        // runs.
        val stringIn = MNString.fromStringRes(R.string.continued_cue)
        val model = target as ButtonModel
        model.setButtonText(stringIn)
        model.markDirty()
        (argument as MNAction).run()
      }
      27 -> {
        val o2 = o as Boolean
        // A true value runs the continuation in target with no argument; a false value sends a
        // generic CommandError to the handler in argument.
        if (o2) {
          (target as Function0<Unit>).invoke()
        } else {
          val result3 = CommandError.genericError()
          (argument as Function1<CommandError, Unit>).invoke(result3)
        }
      }
      28 -> {
        val error5 = o as CommandError
        (target as PostDetailFragment).pendingRequest = false
        MNCallback.safeInvoke(argument as MNAction)
        DialogUtil.showError(error5)
      }
      else -> {
        // Every caseId outside 0 to 28 lands here, so a wrong id opens the reaction picker instead
        // of failing.
        val comment = target as CommentModel
        val listener = argument as CommentComponent
        Timber.d("Comment [" + comment.comment.id + "] React Button Clicked")

        // Reactions stored under the COMMENT type for this comment id are copied into a new
        // mutable list for the dispatcher.
        val commentReactions =
          UserReactionsRepository.getReactionsByTypeAndId(
            TargetableType.COMMENT,
            comment.comment.id
          )
          .toMutableList()
        val onEmojiSelected = DrilldownLambdaDispatcher(comment, commentReactions, 4, listener)
        // Each emoji chosen in the picker is handed as a string to the dispatcher built from the
        // comment, its reactions, the listener and case 4.
        EmojiPickerDialog { emoji: String -> onEmojiSelected.invoke(emoji) }.show()
      }
    }
  }
}
