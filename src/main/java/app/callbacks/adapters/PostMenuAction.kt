/*
 * Runs the items of a post's more-menu for a PostCard. Some items open confirmation dialogs (block
 * creator, not interested, report, delete), and others call bookmark, mute or delete right away.
 * Every path except the delete confirmation sets the caller-owned counter to 100 before it starts.
 * Results reach the caller through callback, either directly or through the
 * PostMenuCallbackAction, ResultCallbackAction, MuteToggleAction and ReportReasonAction instances
 * built here with the same callback and card. In confirmed flows the real work runs only when the
 * user taps the dialog's action gutter.
 */
package app.callbacks.adapters

import app.actions2.ErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks3.ResultCallbackAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class PostMenuAction(
    val counter: AtomicInteger,
    val card: PostCard,
    val callback: MNConsumer<Any?>,
    val action: Int) : MNAction, Serializable
{
  // This constructor reorders the arguments and fixes action 5, the delete-confirmation entry
  // point.
  constructor(card: PostCard, counter: AtomicInteger, callback: MNConsumer<Any?>) : this(counter, card, callback, 5)

  override fun runThrows()
  {
    // Any code outside 0–5 opens the report dialog.
    when (action)
    {
      0 -> showBlacklistMemberDialog()
      1 -> showNotInterestedDialog()
      2 -> deletePost()
      3 -> toggleBookmarkPost()
      4 -> toggleMuteCreator()
      5 -> showDeleteConfirmDialog()
      else -> showReportDialog()
    }
  }

  // ------------------------------------------------------
  // region Confirmation Dialogs
  // ------------------------------------------------------
  private fun showBlacklistMemberDialog()
  {
    counter.set(100)
    val builder = SmallDialogBuilder(LegacySmallDialog())
    builder.withTitle(MNString.fromStringRes(2131886277, card.creator.firstName))
    builder.withSubtitle(2131886276)
    // Cancel reports through ResultCallbackAction(6). Confirm runs PostMenuCallbackAction 1, which
    // calls blacklistMember.
    builder.withGutters(
        ActionWithTitle(2131886341, ResultCallbackAction(6, callback)),
        ActionWithTitle(2131886275, PostMenuCallbackAction(1, callback, card)))
    builder.show()
  }

  private fun showNotInterestedDialog()
  {
    counter.set(100)
    val builder = SmallDialogBuilder()
    builder.withTitle(MNString.fromStringRes(2131886882, card.postTypeFriendly))
    builder.withSubtitle(MNString.fromStringRes(2131887815, card.postTypeFriendly))
    builder.withGutters(
        ActionWithTitle(2131886341, ResultCallbackAction(6, callback)),
        ActionWithTitle(2131886878, PostMenuCallbackAction(3, callback, card)))
    builder.show()
  }

  private fun showReportDialog()
  {
    counter.set(100)
    // All three reasons share this PostCardAction 1, which shows the follow-up dialog, and each
    // reason gets its own index from 0 to 2.
    val reportedAction = PostCardAction(card, 1)
    val builder = SmallDialogBuilder()
    builder.withSubtitle(2131888541)
    builder.addAction(ActionWithTitle(2131887388, ReportReasonAction(card, reportedAction, callback, 0)))
    builder.addAction(ActionWithTitle(2131887389, ReportReasonAction(card, reportedAction, callback, 1)))
    builder.addAction(ActionWithTitle(2131887390, ReportReasonAction(card, reportedAction, callback, 2)))
    builder.show()
  }
  // endregion

  // ------------------------------------------------------
  // region Actions
  // ------------------------------------------------------
  private fun toggleBookmarkPost()
  {
    Timber.d("Toggle Bookmark Selected")
    // The loading dialog stays open until PostMenuCallbackAction 2, the success step, closes it.
    LoadingDialog.showDark()
    counter.set(100)
    card.toggleBookmark(FragmentNavigator.subscriptionHandler,
                        PostMenuCallbackAction(2, callback, card),
                        ErrorConsumer(15))
  }

  private fun toggleMuteCreator()
  {
    Timber.d("Toggle Mute Selected")
    counter.set(100)
    val hasCurrentUserMuted = card.hasCurrentUserMuted
    val mute = !hasCurrentUserMuted
    // The dismiss listener below reads this holder. It is separate from counter, so the caller's
    // counter is not affected.
    val result = AtomicInteger(0)
    val dialog = LegacySmallDialog()
    // Read once the confirmation closes: still 0 (CANCELED) when it was dismissed without muting;
    // MuteToggleAction sets 100 as it starts and reports MUTE itself.
    dialog.addOnDismissListener {
      val resultCode = result.get()
      if (resultCode != 100)
      {
        MNCallback.safeInvoke(callback, MoreMenuResult.create(resultCode))
      }
    }
    val muteAction = MuteToggleAction(result, card, mute, callback)
    // The confirmation appears only when muting a creator this user has never muted before.
    // Unmuting or muting again runs MuteToggleAction right away.
    if (!hasCurrentUserMuted && !card.hasCurrentUserMutedBefore)
    {
      val builder = SmallDialogBuilder(dialog)
      builder.withTitle(MNString.fromStringRes(2131887761, card.postTypeFriendly))
      builder.withSubtitle(MNString.fromStringRes(2131888275, card.postTypeFriendly))
      builder.withGutters(ActionWithTitle(2131886341), ActionWithTitle(2131887755, muteAction))
      builder.show()
    }
    else MNCallback.safeInvoke(muteAction)
  }

  private fun deletePost()
  {
    counter.set(100)
    LoadingDialog.showDark()
    // A successful delete goes to ResultCallbackAction(8), and a failure goes to
    // ErrorConsumer(23).
    card.delete(FragmentNavigator.subscriptionHandler, ResultCallbackAction(8, callback), ErrorConsumer(23))
  }
  // endregion

  // ------------------------------------------------------
  // region Delete Confirmation Dialogs
  // ------------------------------------------------------
  private fun showDeleteConfirmDialog()
  {
    // This is built in advance with action 2, so running it goes through deletePost, which sets
    // the counter and shows the loading dialog.
    val postDeleteAction = PostMenuAction(counter, card, callback, 2)

    if (card is EventCard)
    {
      val eventCard = card as EventCard
      // The order of the checks matters. A recurring event always gets the single-or-all dialog,
      // even if it is also a Zoom event. A Zoom event slides in the delete popup. A
      // creator-only-RSVP event is deleted directly. Any other event shows the message-all popup
      // for deletion.
      when
      {
        eventCard.isRecurring ->
        {
          // The single option is PostMenuCallbackAction 0, and the all option is PostCardAction 2,
          // which opens EventDeletePopup.
          DialogUtil.showSingleVsAllInstanceDialog(
              3,
              false,
              PostMenuCallbackAction(0, callback, card),
              PostCardAction(card, 2)
          )
        }
        eventCard.event.isZoomType ->
        {
          val popup = EventDeletePopup.create(eventCard)
          FragmentNavigator.showFragment(popup, false, FragmentAnimation.SLIDE_RIGHT)
        }
        eventCard.event.creatorOnlyRsvp ->
        {
          MNCallback.safeInvoke(postDeleteAction)
        }
        else ->
        {
          EventMessageAllPopup.createForDelete(eventCard).show()
        }
      }
    }
    else MNCallback.safeInvoke(postDeleteAction)
  }
  // endregion
}
