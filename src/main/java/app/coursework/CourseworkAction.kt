package app.coursework

import app.callbacks2.MultiStepConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import java.io.Serializable

/**
 * The action card of a coursework card was used: the lesson after [postId] is loaded into
 * [composite] with the card busy meanwhile (app.callbacks2 MultiStepConsumer 2).
 */
class CourseworkAction(
    val composite: CourseworkComposite,
    val postId: Long,
    val actionCard: ActionCardModel,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        MultiStepConsumer(actionCard, postId, composite, 2).accept(actionCard)
    }
}
