package coursework

import app.callbacks.CallbackDispatcher
import app.callbacks2.SwitchingConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * Loads the lesson after [postId] into [composite]'s model (app CallbackDispatcher 24 stores it)
 * and suspends until the load ended; [actionCard], marked busy by the caller, goes idle then. A
 * failed load leaves a retry on the model (app.callbacks2 SwitchingConsumer 1) that runs this
 * load again.
 */
class CourseworkLoadLambda(
    private val composite: CourseworkComposite,
    private val postId: Long,
    private val actionCard: ActionCardModel,
)
{
    suspend operator fun invoke()
    {
        val model = composite.model
        val done = CompletableDeferred<Unit>()
        val onComplete = MNAction {
            actionCard.markIdle()
            model.markDirty()
            done.complete(Unit)
        }
        val retry = MNAction {
            actionCard.markBusy()
            composite.lifecycleScope.launch { CourseworkLoadLambda(composite, postId, actionCard)() }
        }
        NetworkPresenter.getMorePosts(
            composite,
            postId,
            CallbackDispatcher(model, onComplete, 24),
            SwitchingConsumer(model, onComplete, composite, retry)
        )
        done.await()
    }
}
