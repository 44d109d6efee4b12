package app.callbacks2

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.ui.bindings3.ActionHolder
import app.callbacks.adapters.FileChooserListener
import app.handlers.CallbackDispatcher
import app.ui.bindings3.PromoCardItem
import bundles.BundleHolderCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.feed.screens.PostCommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import errors.ErrorCallback
import settings.callbacks.FragmentAction
import settings.callbacks.PlanPurchaseCallback
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * An [MNAction] that runs one of several actions, picked by [kind], on the objects it was built with.
 */
class DispatchedAction : MNAction, Serializable {
  /**
   * Picks the branch in runThrows; the meaning of extra, target and value depends entirely on this
   * number.
   */
  @JvmField
  val kind: Int

  @JvmField
  val extra: Any?

  @JvmField
  val target: Any?

  @JvmField
  val value: Any?

  constructor(extra: MNAction?, target: Any?, value: Any?, kind: Int) {
    // The three constructors store the same four fields and differ only in parameter order and
    // declared types.
    this.kind = kind
    this.extra = extra
    this.target = target
    this.value = value
  }

  override fun runThrows() {
    // Each branch casts extra, target and value to the types that kind expects, so building this
    // with a kind that does not match its objects throws ClassCastException when it runs. Any kind
    // not listed below falls to the final branch.
    when (kind) {
      // A comment was removed: the parent's reply count drops by one. findCommentIndex gives -1
      // when the parent is not among the loaded items, and then no count is changed.
      0 -> {
          val comment = value as Comment
          val post = target as PostDetail
          val parentId = comment.parentId
          val parentIndex = post.findCommentIndex(parentId)
          if (parentIndex > -1) {
            val parent = post.items[parentIndex] as CommentItem
            parent.comment.replyCount = parent.comment.replyCount - 1
          }
          MNCallback.safeInvoke(extra as MNAction?)
      }
      1 -> {
          FragmentNavigator.showFragment(
              GeneralMembersListFragment.forSpaceMembersFiltered(
                  target as String,
                  (value as AboutFlexSpaceFragment).space.id,
                  extra as MemberQueryOptions
              )
          )
      }
      2 -> {
          FragmentNavigator.showFragment(
              GeneralMembersListFragment.forSpaceMembersFiltered(
                  target as String,
                  (value as AboutNetworkFragment).space.id,
                  extra as MemberQueryOptions
              )
          )
      }
      // Runs after a task finishes. When taskIndex has reached the end of tasks, the list is
      // cleared and the final action runs; otherwise execute starts the next task.
      3 -> {
          val executor = target as ChainedExecutor
          val index = executor.taskIndex.get()
          val tasks = executor.tasks
          val action = extra as MNAction?
          if (index >= tasks.size) {
            Timber.d("All Tasks Executed!")
            tasks.clear()
            MNCallback.safeInvoke(action)
          } else {
            Timber.d("Task Complete, Iterating Next Task...")
            executor.execute(action, value as MNConsumer<*>?)
          }
      }
      // Setting the BooleanRef lets the code that built this action see that an item was clicked.
      4 -> {
          val item = target as JSMenuItemData
          Timber.d("Item \"${item.text}\" [${item.id}] Clicked")
          (value as Ref.BooleanRef).element = true
          MNCallback.safeInvoke(extra as MNConsumer<String>?, item.id)
      }
      5 -> {
          DialogUtil.showFileChooser(target as LegacySmallDialog, value as Array<String>, extra as FileChooserListener)
      }
      6 -> {
          Timber.d("Share Selected")
          DialogUtil.showShareConfirmationDialog(target as Context, value as PostCard, false)
          MNCallback.safeInvoke(extra as MNConsumer<MoreMenuResult>?, MoreMenuResult.create(5))
      }
      7 -> {
          val dialog = extra as ProfilePreviewDialog
          SendGiftDialog(target as Person, value as Person, dialog.gamificationSource).show()
      }
      // The answer is stored on the current user before notifyChange, so the redrawn card sees it.
      8 -> {
          val userPollData = UserPollData.fromAnswerData(
              (target as PollCard).postId,
              value as AnswerData
          )
          User.current().addPollAnswer(
              userPollData.postId,
              userPollData
          )
          (target as PollCard).notifyChange()
          (extra as MNAction).run()
      }
      // Removing a comment takes it off commentCount. A top-level comment also takes its replies
      // and one root comment. For example, a parent with 3 replies on a post with commentCount 10
      // and rootCommentCount 4 leaves 6 and 3.
      9 -> {
          val post = target as PostCard
          val comment = value as Comment
          post.post.commentCount--
          if (comment.isParent()) {
            post.post.rootCommentCount--
            post.post.commentCount -= comment.replyCount
          }
          (extra as MNAction).run()
      }
      // The rating call runs only when interactionId is non-null, and its success and error are
      // both ignored. The toast, the fragment result and the callback come before
      // LoadingDialog.close().
      10 -> {
          Timber.d("Successfully committed the user changes")
          (target as ProfileEditFragmentModel).interactionId?.let {
            NetworkPresenter.rateAiInteraction(
                FragmentNavigator.subscriptionHandler,
                it.toLong(),
                AiSentiment.POSITIVE,
                TargetableType.POST,
                User.current().introductionId,
                onSuccess = RxUtil.getEmptyConsumer(),
                onError = RxUtil.getEmptyConsumer()
            )
          }
          ToastUtil.showSuccess(R.string.profile_update_success_message)
          MBFragment.postResult((value as ProfileEditFragment).requestID, true)
          (extra as () -> Unit)()
          LoadingDialog.close()
      }
      // The report is passed on only when the in-flight counter is zero or below, so it goes out
      // once pending work has finished.
      11 -> {
          val onStatusUpdateConsumer = value as MNConsumer<BugReport?>
          val inFlight = target as Ref.IntRef
          if (inFlight.element <= 0) {
            onStatusUpdateConsumer.accept(extra as BugReport)
          }
      }
      // When a multi-prompt card is down to its last prompt, the whole card is removed rather than
      // leaving it empty. Otherwise only that prompt is dropped and the row at the holder's
      // position is animated out.
      12 -> {
          val adapter = target as AdvertisementCardAdapter
          if (adapter.card.hasMultiplePrompts()) {
            if (adapter.card.prompts.size == 1) {
              Feed.removeCard(adapter.card)
            } else {
              adapter.card.removePrompt((value as PromptData).id)
              adapter.notifyItemRemoved((extra as AdvertisementCardAdapter.ViewHolder).adapterPosition)
            }
          } else {
            Feed.removeCard(adapter.card)
          }
          LoadingDialog.close()
      }
      // The model is refilled from the new bundle and marked dirty so the component redraws. The
      // sunk edge is turned off before the callback runs.
      13 -> {
          val viewHolder = target as DiscoveryCardAdapter.BundleViewHolder
          val model = viewHolder.component.model
          model.populateFromBundle(value as BundleData)
          model.markDirty(true)
          AnimationHelper.applySunkEdge(viewHolder.itemView, false)
          (extra as MNAction).run()
      }
      14 -> {
          Timber.d("New plan selected")
          val viewHolder = target as DiscoveryCardAdapter.BundleViewHolder
          viewHolder.selectPlan(value as BundleData, extra as PlanData,
              BundleHolderCallback(viewHolder, 0))
      }
      // Kinds 15 and 25 pass the fragment and continuation to the purchase model.
      15 -> (target as ExternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(value as MBFragment, extra as MNAction)
      // The attendee joins as a VIEWER before the callback runs, so the callback sees the updated
      // presence.
      16 -> {
          val space = target as LiveSpaceImpl
          space.participantPresence.addWithRole(value as LiveAttendeeAvatar, LiveBroadcastRole.VIEWER)
          (extra as MNAction).run()
      }
      // singleOrNull gives null for an empty list or for more than one attendee, so the debug
      // entry is written only when exactly one attendee was promoted. Every attendee is still
      // added as an INVITEE.
      17 -> {
          val promotedAttendees = target as List<LiveAttendeeAvatar>
          promotedAttendees.singleOrNull()?.let { promotedAttendee ->
            LivestreamDebugLog.Companion.toLivestreamDebug(
                (value as LiveSpaceImpl).id,
                ApiResponsePromotionSentBody().apply { attendeeId = promotedAttendee.id }
            )
          }
          for (attendee in promotedAttendees) {
            (value as LiveSpaceImpl).participantPresence.addWithRole(attendee, LiveBroadcastRole.INVITEE)
          }
          (extra as MNAction).run()
      }
      // Clicks are turned off before the loading dialog and the session termination, so a second
      // tap cannot start another removal while this one runs.
      18 -> {
          (target as SwitcherPageFragment).clicksEnabled = false
          LoadingDialog.showDark()
          Timber.d("Removing Saved Network: ${(value as Network).name}")
          AppSession.terminateSession(
              target as SwitcherPageFragment,
              (value as Network).id,
              true,
              CallbackDispatcher(target as SwitcherPageFragment, extra as MenuItemComponent, 17)
          )
      }
      19 -> {
          (target as PostDetailFragment).replyToComment(value as Comment, extra as Comment)
      }
      20 -> {
          (target as PostDetailFragment).postDetail.deleteComment(
              target as PostDetailFragment,
              (value as CommentModel).comment,
              UiActionRunner((extra as PostCommentAdapter), 2),
              ActionResultConsumer(1)
          )
      }
      // The pending plan's id is read from the subscription. FragmentAction and ErrorCallback
      // handle the outcome after the loading dialog shows.
      21 -> {
          LoadingDialog.showDark()
          val fragment = target as MBFragment
          PaymentController.buyBundle(
              fragment,
              value as PurchasedBundleData,
              (extra as SubscriptionData).pendingPlanIfAvailable.id,
              null,
              FragmentAction(fragment, 0),
              ErrorCallback(21)
          )
      }
      // Success goes through PlanPurchaseCallback. Failure goes to a DispatchingConsumer of kind
      // 28, which carries the chosen plan and button model.
      22 -> {
          val fragment = target as SettingsPlanFragment
          val bundleId = fragment.bundle.id
          val plan = value as PlanData
          val model = extra as LegacyButtonModel
          NetworkPresenter.buyBundle(
              fragment,
              bundleId,
              plan.id,
              DeepLinkContext.getBundleTokenOrNull(),
              null,
              String.empty(),
              PlanPurchaseCallback(fragment, model, 0),
              DispatchingConsumer(model, fragment, 28, plan)
          )
      }
      // On success the callback runs, the wallet model goes idle, the toast names the bundle, and
      // the result Intent carries "Key::payment_success" as true before the dialog is dismissed.
      23 -> {
          (extra as MNAction).run()
          (target as ConfirmWalletModel).markIdle()
          ToastUtil.showSuccess(MNString.fromStringRes(R.string.payment_success_toast_message, (target as ConfirmWalletModel).bundle.name))
          ((value as LegacyInternalWalletConfirmationFragment).resultConsumer.value as MNConsumer<Intent>)
              .accept(Intent().putExtra("Key::payment_success", true))
          FullScreenContainerDialog.dismissIfShowing()
      }
      // Same steps as kind 23, for InternalWalletConfirmationFragment.
      24 -> {
          (extra as MNAction).run()
          (target as ConfirmWalletModel).markIdle()
          ToastUtil.showSuccess(MNString.fromStringRes(R.string.payment_success_toast_message, (target as ConfirmWalletModel).bundle.name))
          ((value as InternalWalletConfirmationFragment).resultConsumer.value as MNConsumer<Intent>)
              .accept(Intent().putExtra("Key::payment_success", true))
          FullScreenContainerDialog.dismissIfShowing()
      }
      25 -> (target as InternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(value as MBFragment, extra as MNAction)
      // Closes the loading dialog first. After the toast, the card leaves the current feed, and
      // the destination space's feed, if one exists, is marked stale so it reloads with the moved
      // post.
      26 -> {
          LoadingDialog.close()
          (extra as MNAction).run()
          ToastUtil.showSuccess(MNString.fromStringRes(R.string.move_post_success_toast_format_string,
              (target as MovePostFragmentModel).post.postTypeFriendly, (value as Tag).name))
          Feed.removeCard((target as MovePostFragmentModel).post)
          Feed.getFeedInstanceForSpace((value as Tag).id)?.signalCollectionStale()
      }
      else -> (value as MutableState<ActionHolder>).openSpace(
              target as MNSpaceScope,
              extra as PromoCardItem
          )
    }
  }

  /**
   * Same fields as the first constructor; value must be Serializable here.
   */
  constructor(target: Any?, extra: MNAction?, value: Serializable?, kind: Int) {
    this.kind = kind
    this.target = target
    this.extra = extra
    this.value = value
  }

  /**
   * Order here is target, value, kind, extra; extra can be any type.
   */
  constructor(target: Any?, value: Any?, kind: Int, extra: Any?) {
    this.kind = kind
    this.target = target
    this.value = value
    this.extra = extra
  }
}
