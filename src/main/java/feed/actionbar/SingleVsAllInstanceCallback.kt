package feed.actionbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The "all events" choice of a recurring event's single-vs-all dialog, by [kind] (0: delete).
 * When only the creator holds RSVPs the whole event goes at once; otherwise its attendees are
 * told first in the message-all popup.
 */
class SingleVsAllInstanceCallback(val card: EventCard, val kind: Int) : MNAction
{
    override fun runThrows()
    {
        Timber.d("Delete All Events Selected")
        if (card.event.creatorOnlyRsvp)
        {
            LoadingDialog.showDark()
            card.delete(
                com.syrino.android.app.navigation.FragmentNavigator.subscriptionHandler,
                MNAction { LoadingDialog.close() },
                { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            )
        }
        else
        {
            EventMessageAllPopup.createForDelete(card, true).show()
        }
    }
}
