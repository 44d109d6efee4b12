/*
 * Runs one post or event menu step on a PostCard, with the step picked by action: copying the id,
 * showing dialogs, opening web UI editors or settings, moving the post, or messaging attendees.
 * Branches 2–6, 8, 9, 11 and else cast card to EventCard, so those codes must only be used with
 * event cards or the cast throws. Actions 11, 12 and else build new PostCardAction instances for
 * codes 5–9, then either run one at once or pass it to a dialog. This lets one menu item lead to a
 * single-or-all-instances choice.
 */
package app.callbacks.adapters

import app.actions.NavigationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class PostCardAction(
    val card: PostCard,
    val action: Int) : MNAction, Serializable
{
  override fun runThrows()
  {
    when (action)
    {
      0 ->
      {
        // The clipboard copy is asked not to show a toast, so the success toast on the next line
        // is the only one shown.
        AppUtil.setClipboardText(card.postId.toString(), showToast = false)
        ToastUtil.showSuccess(MNString.fromStringRes(2131887964, card.postTypeFriendly))
      }
      1 ->
      {
        val builder = SmallDialogBuilder()
        builder.withTitle(2131888081)
        builder.withSubtitle(MNString.fromStringRes(2131887814, card.postTypeFriendly))
        builder.withGutter(ActionWithTitle(2131887864))
        builder.show()
      }
      2 ->
      {
        Timber.d("Delete All Events Selected")
        EventDeletePopup.create(card as EventCard).show()
      }
      3 -> WebUiNavigator.inNetwork().editEventInstance(card as EventCard).show()
      4 -> WebUiNavigator.inNetwork().editEvent(card as EventCard).show()
      5 ->
      {
        val eventCard = card as EventCard
        Timber.d("[EVENT] Settings (SINGLE) Selected (${eventCard.event.instanceIndex})")

        // A recurring event opens settings for just this instance, while a one-off event has only
        // the event-level settings.
        if (eventCard.event.isRecurring)
        {
          WebUiNavigator.inNetwork().eventInstanceSettings(eventCard.event).show()
        }
        else
        {
          WebUiNavigator.inNetwork().eventSettings(eventCard.event).show()
        }
      }
      6 ->
      {
        Timber.d("[EVENT] Settings (ALL INSTANCES) Selected")
        WebUiNavigator.inNetwork().eventSettings((card as EventCard).event).show()
      }
      7 ->
      {
        MovePostFragment.createForPost(card).show()
      }
      8 ->
      {
        val eventCard = card as EventCard
        Timber.d("[EVENT] Send Message (SINGLE) Selected (${eventCard.event.instanceIndex})")
        // The only difference from action 9 is the extra true argument; this branch is logged as
        // the single-instance path.
        EventMessageAllPopup.create(eventCard, true).show()
      }
      9 ->
      {
        Timber.d("[EVENT] Send Message (ALL INSTANCES) Selected")
        EventMessageAllPopup.create(card as EventCard).show()
      }
      10 ->
      {
        ToastUtil.showNeutral(MNString.fromStringRes(2131888559, card.postTypeFriendly))
      }
      11 ->
      {
        // For a recurring event the user chooses between action 5 (this instance) and action 6
        // (all instances). Otherwise action 5 runs at once, and because the event is not recurring
        // it opens eventSettings.
        val settingsAction: MNAction = PostCardAction(card, 5)
        if ((card as EventCard).event.isRecurring)
        {
          DialogUtil.showSingleVsAllInstanceDialog(6, true, settingsAction, PostCardAction(card, 6))
        }
        else
        {
          settingsAction.run()
        }
      }
      12 ->
      {
        val builder = SmallDialogBuilder()
        builder.withTitle(MNString.fromStringRes(2131887681, card.postTypeFriendly))
        builder.withSubtitle(MNString.fromStringRes(2131888158, card.postTypePluralFriendly))
        // The second gutter runs action 7, which opens MovePostFragment. The first runs a
        // NavigationAction.
        builder.withGutters(
            ActionWithTitle(2131886341, NavigationAction(29)),
            ActionWithTitle(2131886480, PostCardAction(card, 7)))
        builder.show()
      }
      else ->
      {
        // Works like action 11 but for messaging: a recurring event chooses between 8 (single) and
        // 9 (all), and any other event runs 8 directly. Every code above 12 ends up here.
        val sendAction: MNAction = PostCardAction(card, 8)
        if ((card as EventCard).event.isRecurring)
        {
          DialogUtil.showSingleVsAllInstanceDialog(5, true, sendAction, PostCardAction(card, 9))
        }
        else
        {
          sendAction.run()
        }
      }
    }
  }
}
