package app.callbacks.adapters

import app.actions2.ErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * One reason of the post report dialog: reports [card]'s creator for the post with the reason at
 * [reason] (0 spam, 1 inappropriate, 2 something else), then runs [onReported] (the
 * acknowledgement) and answers the menu's [callback] with REPORT_POST.
 */
class ReportReasonAction(
    val card: PostCard,
    val onReported: MNAction,
    val callback: MNConsumer<Any?>?,
    val reason: Int,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        val reasonKey = REASONS.getOrElse(reason) { REASONS.last() }
        Timber.d("Reporting post ${card.postId}: $reasonKey")
        LoadingDialog.showDark()
        NetworkPresenter.reportMember(
            FragmentNavigator.getSubscriptionHandler(),
            card.creator.id,
            reasonKey,
            card.postId,
            null,
            MNAction {
                LoadingDialog.close()
                MNCallback.safeInvoke(onReported)
                MNCallback.safeInvoke(callback, MoreMenuResult.REPORT_POST)
            },
            ErrorConsumer(15)
        )
    }

    companion object
    {
        private val REASONS = listOf("spam", "inappropriate", "something_else")
    }
}
