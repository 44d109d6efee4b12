package feed.actionbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import eventdelete.DeleteEventAction
import timber.log.Timber

/**
 * An action of a post card's action bar, by [kind]: 0 adds a reaction (run once the member has
 * joined the owning space from the legacy dialog), 1 deletes the post (the more menu's delete;
 * for an event the single-instance choice runs it, hence [DeleteEventAction]).
 */
class OwningSpaceJoinAction(val component: ActionBarComponent, val kind: Int) : DeleteEventAction
{
    override fun runThrows()
    {
        val model = component.model as ActionBarModel
        when (kind)
        {
            0 -> model.onAddReactionClick?.invoke()
            else ->
            {
                val card = model.postCardModel
                Timber.d("Deleting post [${card.postId}] from its more menu")
                LoadingDialog.showDark()
                card.delete(
                    component,
                    MNAction { LoadingDialog.close() },
                    MNConsumer { error ->
                        LoadingDialog.close()
                        DialogUtil.showError(error)
                    }
                )
            }
        }
    }
}
