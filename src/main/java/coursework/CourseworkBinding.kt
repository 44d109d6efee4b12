package coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * The retry a coursework card offers after its comment could not be sent ([isNew]: a new
 * comment, else an edit): it leaves the failed state and runs [resend], then [onComplete].
 */
class CourseworkBinding(
    val model: CourseworkCompositeModel,
    val handler: SubscriptionHandler,
    val isNew: Boolean,
    val resend: MNAction,
    val onComplete: MNAction,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        Timber.d("Retrying the coursework %s", if (isNew) "comment" else "comment edit")
        model.retryAction = null
        model.markDirty()
        MNCallback.safeInvoke(resend)
        MNCallback.safeInvoke(onComplete)
    }
}
