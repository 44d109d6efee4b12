/*
 * Follow-up steps for the post menu, run after the user confirms or a request succeeds, with the
 * step picked by action. The steps are: deleting one event instance, blocking the creator,
 * reacting to a bookmark toggle, opening the not-interested dialog, and finishing a block. Actions
 * 2 and 4 are success callbacks and close the LoadingDialog that the bookmark call or action 1
 * opened. Outcomes go to callback as MoreMenuResult codes, and any code above 4 hands the card
 * itself to callback.accept.
 */
package app.callbacks.adapters

import app.actions.NavigationAction
import app.actions2.ErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks3.ResultCallbackAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class PostMenuCallbackAction(
    val action: Int,
    val callback: MNConsumer<Any?>,
    val card: PostCard) : MNAction, Serializable
{
  // This constructor fixes action 5, which reaches the else branch and passes the card straight to
  // callback.accept.
  constructor(card: PostCard, callback: MNConsumer<Any?>) : this(5, callback, card)

  override fun runThrows()
  {
    when (action)
    {
      0 ->
      {
        Timber.d("Delete Single Event Selected")
        val eventCard = card as EventCard
        // A creator-only-RSVP event is deleted right away, and ResultCallbackAction(7) reports the
        // success. Any other event opens the message popup for deleting this single instance.
        if (eventCard.event.creatorOnlyRsvp)
        {
          LoadingDialog.showDark()
          eventCard.delete(FragmentNavigator.subscriptionHandler, true, ResultCallbackAction(7, callback),
                           ErrorConsumer(18))
        }
        else
        {
          EventMessageAllPopup.createForDelete(eventCard, true).show()
        }
      }
      1 ->
      {
        LoadingDialog.showDark()
        // On success this call runs action 4 of this class with the same callback and card.
        NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler,
                                         card.creator.id, PostMenuCallbackAction(4, callback, card), ErrorConsumer(20))
      }
      2 ->
      {
        LoadingDialog.close()
        // This runs as the success callback of toggleBookmark, so the flag is read after the
        // request succeeds. If true, a success toast with a navigation action appears. If false, a
        // neutral toast appears and result 3 goes to callback.
        if (card.hasCurrentUserBookmarked)
        {
          ToastUtil.showStyle(MNString.fromStringRes(2131887963, card.postTypeFriendly), "success",
                              NavigationAction(23))
        }
        else
        {
          ToastUtil.showNeutral(MNString.fromStringRes(2131887965, card.postTypeFriendly))
          MNCallback.safeInvoke(callback, MoreMenuResult.create(3))
        }
      }
      3 -> DialogUtil.showPostBlacklistToggleDialog(card, BlacklistTypes.NOT_INTERESTING, PostCardAction(card, 10), callback)

      4 ->
      {
        // Marks feeds stale before closing the loading dialog and reporting result 10 to callback.
        Feed.markAllStale()
        LoadingDialog.close()
        ToastUtil.showNeutral(MNString.fromStringRes(2131888558, card.creator.firstName))
        MNCallback.safeInvoke(callback, MoreMenuResult.create(10))
      }
      else -> callback.accept(card)
    }
  }
}
