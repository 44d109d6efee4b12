package app.callbacks.adapters

import app.actions2.ErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Mutes (with [mute] true) or unmutes the notifications of [card]'s post for the user. [result]
 * is set to 100 ("handled") as the request starts, so the menu's dismiss path reports nothing
 * more; the menu's [callback] gets MUTE once the server agreed.
 */
class MuteToggleAction(
    val result: AtomicInteger,
    val card: PostCard,
    val mute: Boolean,
    val callback: MNConsumer<Any?>?,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        result.set(100)
        Timber.d("${if (mute) "Muting" else "Unmuting"} post ${card.postId}")
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.getSubscriptionHandler(),
            card.postId,
            BlacklistTypes.MUTE,
            mute,
            MNAction {
                LoadingDialog.close()
                MNCallback.safeInvoke(callback, MoreMenuResult.MUTE)
            },
            ErrorConsumer(15)
        )
    }
}
